/*
 * Answers each resolve call by forwarding the member to the memberResolver held by the wrapped
 * Resolver.
 */
package unnamed;

public class ResolverCallbackImpl implements Resolver.Callback {
    public final Resolver resolver;

    public ResolverCallbackImpl(Resolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public Object resolve(AnnotatedMember2 member) {
        return resolver.memberResolver.resolve(member);
    }
}

/*
 * Resolver callback that answers each annotated member with the class array from the resolver's
 * collector.
 */
package unnamed;

public class ClassArrayCallback implements Resolver.Callback<Class<?>[]> {
    public final Resolver resolver;

    public ClassArrayCallback(Resolver resolver)
    {
        this.resolver = resolver;
    }

    @Override
    public Class<?>[] resolve(AnnotatedMember2 ann)
    {
        return resolver.collector.collect(ann);
    }
}

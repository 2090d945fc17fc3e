/*
 * Adapts a Resolver to the Converter interface: convert passes the key to the resolver's delegate
 * and returns its result unchanged.
 */
package unnamed;

public class ConverterCallback implements Resolver.Converter {
    public final Resolver resolver;

    public ConverterCallback(Resolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public Object convert(AnnotatedMember2 key) {
        Object value = this.resolver.delegate.resolve(key);
        return value;
    }
}

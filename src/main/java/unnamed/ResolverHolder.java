/*
 * A container for the ClassResolver interface, which maps a superclass to a class.
 */
package unnamed;

public abstract class ResolverHolder {

    public static interface ClassResolver {
        public Class<?> resolveClass(Class<?> superClass);
    }
}

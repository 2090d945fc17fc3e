/*
 * Maps a member's raw type to a shared, prebuilt bean description for four simple types: String,
 * boolean, int and long. Each description is built once as a static constant from the constructed
 * type and that class's annotations, so every lookup for a given type returns the same instance.
 */
package unnamed;

import java.io.Serializable;

public class BasicAdapterFactory extends ResolverHolder implements Serializable {
    public static final BeanDescription STRING_ADAPTER = BeanDescription.create(null, TypeFactory.constructType(String.class), AnnotationResolver.fromClass(String.class));
    public static final BeanDescription BOOLEAN_ADAPTER = BeanDescription.create(null, TypeFactory.constructType(Boolean.TYPE), AnnotationResolver.fromClass(Boolean.TYPE));
    public static final BeanDescription INT_ADAPTER = BeanDescription.create(null, TypeFactory.constructType(Integer.TYPE), AnnotationResolver.fromClass(Integer.TYPE));
    public static final BeanDescription LONG_ADAPTER = BeanDescription.create(null, TypeFactory.constructType(Long.TYPE), AnnotationResolver.fromClass(Long.TYPE));
    public final LruCache<AnnotatedMember, BeanDescription> adapterCache = new LruCache(16, 64);

    /**
     * Types are compared by identity, so boxed classes such as Integer.class fall through to null,
     * as do other primitives like double.
     */
    public BeanDescription adapterFor(AnnotatedMember member) {
        Class<?> type = member.rawType;
        if (type.isPrimitive()) {
            if (type == Boolean.TYPE) {
                return BOOLEAN_ADAPTER;
            }
            if (type == Integer.TYPE) {
                return INT_ADAPTER;
            }
            if (type == Long.TYPE) {
                return LONG_ADAPTER;
            }
        } else if (type == String.class) {
            return STRING_ADAPTER;
        }
        return null;
    }
}

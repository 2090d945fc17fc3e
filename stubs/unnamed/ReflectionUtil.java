// Stand-in for an internal of the protobuf runtime (no served library holds it under this name): only the member that ProtoRegistry calls.
package unnamed;

/**
 * Builds objects of a class through its public no-argument constructor.
 */
public final class ReflectionUtil {
    private ReflectionUtil() {
    }

    public static <T> T createInstance(Class<T> type) {
        try {
            return type.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create an instance of " + type.getName(), e);
        }
    }
}

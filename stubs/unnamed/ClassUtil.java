// Stand-in for an internal of a token library (no served library holds it under this name): only the members that BouncyCastleInstaller calls.
package unnamed;

/**
 * Loads and instantiates classes by name, reporting failures as {@link ReflectionException}.
 */
public final class ClassUtil {
    private ClassUtil() {
    }

    /** The class named {@code name}, loaded and initialised; throws ReflectionException when absent. */
    public static Class<?> forName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException | LinkageError e) {
            throw new ReflectionException("Unable to load class " + name, e);
        }
    }

    /** Loads the class named {@code name} when it is present; tells whether it is. */
    public static boolean ensureLoaded(String name) {
        try {
            forName(name);
            return true;
        } catch (ReflectionException e) {
            return false;
        }
    }

    /** A new instance of {@code type} made by its no-argument constructor; throws ReflectionException when that fails. */
    public static <T> T newInstance(Class<T> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | LinkageError e) {
            throw new ReflectionException("Unable to instantiate class " + type.getName(), e);
        }
    }
}

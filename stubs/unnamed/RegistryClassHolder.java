// Stand-in for an internal of the protobuf runtime (no served library holds it under this name): only the member that ExtensionRegistry uses.
package unnamed;

/**
 * Holds the full-runtime extension registry class when it is on the class path, else null.
 */
public final class RegistryClassHolder {
    public static final Class<?> registryClass = findRegistryClass();

    private RegistryClassHolder() {
    }

    private static Class<?> findRegistryClass() {
        try {
            return Class.forName("com.google.protobuf.ExtensionRegistry");
        } catch (ClassNotFoundException e) {
            // Only the lite runtime is present.
            return null;
        }
    }
}

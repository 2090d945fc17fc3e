/*
 * Supplies a registry instance. getInstance reflectively asks the class held in
 * RegistryClassHolder for its empty registry, and falls back to the shared EMPTY instance when
 * that class is null or the call fails.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;

public class ExtensionRegistry {
    public static ExtensionRegistry getInstance() {
        Class<?> extensionRegistryLiteClass = RegistryClassHolder.registryClass;
        if (extensionRegistryLiteClass != null) {
            try {
                // Static call with no arguments; any reflective failure, including a result that
                // fails the cast, ends in the catch below.
                return (ExtensionRegistry) extensionRegistryLiteClass.getMethod("getEmptyRegistry").invoke(null, new Object[0]);
            } catch (Exception e) {
                // ignore
            }
        }
        return EMPTY;
    }

    public static final ExtensionRegistry EMPTY;

    static {
        try {
            // A missing class is swallowed here, so EMPTY is still created either way.
            Class.forName("com.google.protobuf.Extension");
        } catch (ClassNotFoundException e) {

        }
        EMPTY = new ExtensionRegistry(true);
    }

    public ExtensionRegistry() {
        new HashMap();
    }

    public ExtensionRegistry(boolean empty) {
        Collections.emptyMap();
    }
}

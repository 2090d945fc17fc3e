/*
 * Probes the runtime once, at class load. Any Throwable from a lookup counts as the class being
 * absent.
 */
package unnamed;

public final class EnvironmentProbe {

    public static final Class<?> memoryClass;

    public static final boolean isRobolectric;

    static {
        Class<?> memoryClassLocal = null;
        try {
            memoryClassLocal = Class.forName("libcore.io.Memory");
        } catch (Throwable ignored) {
        }
        memoryClass = memoryClassLocal;

        Class<?> robolectricClassLocal = null;
        try {
            robolectricClassLocal =  Class.forName("org.robolectric.Robolectric");
        } catch (Throwable ignored) {
        }
        isRobolectric = robolectricClassLocal != null;
    }

    /**
     * True only when libcore.io.Memory loaded and the Robolectric class did not.
     */
    public static boolean isRealAndroid() {
        return memoryClass != null && !isRobolectric;
    }
}

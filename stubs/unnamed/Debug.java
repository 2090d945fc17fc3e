// Stand-in for an internal of the coroutines library (its debug-mode flag; no served library holds it under this
// name): only DEBUG, which DebugListWrapper reads. Like the library it follows the system property
// "kotlinx.coroutines.debug": "on" or empty turns it on, "off" turns it off, unset or "auto" follows assertions.
package unnamed;

public final class Debug {
    public static final boolean DEBUG = readDebugProperty();

    private Debug() {
    }

    private static boolean readDebugProperty() {
        String value;
        try {
            value = System.getProperty("kotlinx.coroutines.debug");
        } catch (SecurityException e) {
            value = null;
        }
        if (value == null || value.equals("auto")) {
            return Debug.class.desiredAssertionStatus();
        }
        if (value.equals("on") || value.isEmpty()) {
            return true;
        }
        if (value.equals("off")) {
            return false;
        }
        throw new IllegalStateException("System property 'kotlinx.coroutines.debug' has unrecognized value '" + value + "'");
    }
}

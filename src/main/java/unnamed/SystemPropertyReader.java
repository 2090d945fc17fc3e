package unnamed;

/**
 * Clients of this classes obtain properties of the current system.
 */
public class SystemPropertyReader {

    public String getSystemProperty(String key) {
        // Returns null for an unset key. A null key throws NullPointerException and an empty key
        // throws IllegalArgumentException.
        return System.getProperty(key);
    }
}

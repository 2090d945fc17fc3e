// Stand-in for an internal library type (no served library holds it under this name): the checked exception that WrappedException wraps.
package unnamed;

/**
 * A failure to map a value.
 */
public class MappingException extends Exception {
    public MappingException(String message) {
        super(message);
    }

    public MappingException(String message, Throwable cause) {
        super(message, cause);
    }
}

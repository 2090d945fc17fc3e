/*
 * Offers message, cause and message-plus-cause constructors, each passed straight to
 * SafeRuntimeException.
 */
package unnamed;

/**
 * Thrown when an internal processing error occurs.
 */
public final class ProcessingException extends SafeRuntimeException {

    public ProcessingException(String message) {
        super(message);
    }

    public ProcessingException(String message, Throwable cause) {
        super(message, cause);
    }

    public ProcessingException(Throwable cause) {
        super(cause);
    }
}

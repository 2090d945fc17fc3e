/*
 * Abstract unchecked exception base; both constructors pass a message, and optionally a cause, to
 * RuntimeException.
 */
package unnamed;

public abstract class AppRuntimeException extends RuntimeException {

    public AppRuntimeException(String errorMessage, Throwable err) {
        super(errorMessage, err);
    }

    public AppRuntimeException(String errorMessage) {
        super(errorMessage);
    }
}

package unnamed;

/**
 * Extension of RuntimeException which allows an application to wrap
 * another exception.
 */
public class ChainedRuntimeException extends RuntimeException {

    /**
     * Constructor allowing a specific error message to be set.
     *
     * @param msg          the detail message for the exception
     * @param throwableRef the initial cause of the exception
     */
    public ChainedRuntimeException(String msg, Throwable throwableRef) {
        // Message and cause are passed on unchanged, so getCause returns throwableRef.
        super(msg, throwableRef);
    }
}

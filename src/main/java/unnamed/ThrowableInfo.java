/*
 * Captures a Throwable's localized message, class name and filtered stack trace, and builds one
 * nested ThrowableInfo per cause, so the chain ends in a null cause.
 */
package unnamed;

public class ThrowableInfo {

    public final String message;
    public final String className;
    public final StackTraceElement[] stackTrace;
    public final ThrowableInfo cause;

    public ThrowableInfo(Throwable throwable, StackTraceFilter stackTraceFilter) {
        message = throwable.getLocalizedMessage();
        className = throwable.getClass().getName();
        // The same filter is applied at every depth of the cause chain.
        stackTrace = stackTraceFilter.filterStackTrace(throwable.getStackTrace());
        Throwable errorCause = throwable.getCause();
        cause = errorCause != null ? new ThrowableInfo(errorCause, stackTraceFilter) : null;
    }
}

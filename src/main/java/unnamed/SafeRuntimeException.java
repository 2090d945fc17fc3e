/*
 * Unchecked exception with three constructors, taking a message, a cause, or both, each passed
 * straight to RuntimeException.
 */
package unnamed;

public class SafeRuntimeException extends RuntimeException {
    public SafeRuntimeException(String str) {
        super(str);
    }

    public SafeRuntimeException(Throwable th) {
        super(th);
    }

    public SafeRuntimeException(String str, Throwable th) {
        super(str, th);
    }
}

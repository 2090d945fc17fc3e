package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.exceptions.CompositeException;

/**
 * Utility methods to help dealing with exceptions.
 */
public final class ExceptionHelper {

    /**
     * Errors are thrown, RuntimeExceptions are returned as they are, and other throwables are
     * wrapped. The caller must throw the result.
     */
    public static RuntimeException wrapOrThrow(Throwable error) {
        if (error instanceof Error) {
            throw (Error)error;
        }
        if (error instanceof RuntimeException) {
            return (RuntimeException)error;
        }
        return new RuntimeException(error);
    }

    /**
     * Atomically adds the throwable to the target AtomicReference or
     * creates a CompositeException if there is, indeed, more than
     * one Throwable.
     * The method
     * does nothing if the AtomicReference contains the TERMINATED
     * exception instance.
     * @param target the reference holding the collected errors
     * @param error the error to add
     * @return false if the target was already terminated
     */
    public static <T> boolean addThrowable(AtomicReference<Throwable> target, Throwable error) {
        // Retries until the CAS succeeds. Adding A and then B leaves a CompositeException of A and
        // B.
        for (;;) {
            Throwable current = target.get();
            if (current == TERMINATED) {
                return false;
            }

            Throwable next;
            if (current == null) {
                next = error;
            } else {
                next = new CompositeException(current, error);
            }

            if (target.compareAndSet(current, next)) {
                return true;
            }
        }
    }

    /**
     * Atomically swaps in the TERMINATED indicator and returns the
     * value contained before.
     * @param <T> the target type
     * @param target the AtomicReference to manage
     * @return the Throwable contained before the TERMINATED instance
     */
    public static<T> Throwable terminate(AtomicReference<Throwable> target) {
        // Reading first avoids a write when already terminated. Repeated calls return TERMINATED.
        Throwable current = target.get();
        if (current != TERMINATED) {
            current = target.getAndSet(TERMINATED);
        }
        return current;
    }

    /**
     * A singleton instance of a Throwable indicating a terminal state for exceptions,
     * don't leak this!
     */
    public static final Throwable TERMINATED = new TerminatedException();

    /**
     * A shared singleton compared by identity.
     */
    static final class TerminatedException extends Throwable {

        public TerminatedException() {
            super("No further exceptions");
        }

        @Override
        public Throwable fillInStackTrace() {
            return this;
        }
    }
}

/*
 * Keeps the collected error in its own atomic reference and hands adding and terminating to
 * ExceptionHelper on this instance.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ErrorCollector extends AtomicReference<Throwable> {

    public boolean addError(Throwable exception) {
        return ExceptionHelper.addThrowable(this, exception);
    }

    public Throwable terminate() {
        return ExceptionHelper.terminate(this);
    }
}

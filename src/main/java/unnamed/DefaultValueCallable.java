/*
 * Callable that returns the shared MainThreadSchedulers.DefaultHolder.DEFAULT on every call.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class DefaultValueCallable implements Callable {
    @Override
    public Object call() {
        return MainThreadSchedulers.DefaultHolder.DEFAULT;
    }
}

/*
 * Holds a Runnable until disposal. dispose swaps the reference to null atomically and runs the old
 * value, so the action runs at most once even under concurrent dispose calls. A null reference is
 * what marks the disposed state.
 */
package unnamed;

import io.reactivex.internal.functions.ObjectHelper;
import java.util.concurrent.atomic.AtomicReference;

public final class RunnableDisposable extends AtomicReference<Runnable> implements Disposable2 {
    public RunnableDisposable(Runnable value) {
        super(ObjectHelper.requireNonNull(value, "value is null"));
    }

    @Override
    public final void dispose() {
        // This plain read skips the atomic swap once the object is already disposed.
        if (get() != null) {
            Runnable r = getAndSet(null);
            if (r != null) {
                r.run();
            }
        }
    }

    @Override
    public String toString() {
        return "RunnableDisposable(disposed=" + isDisposed() + ", " + get() + ")";
    }

    @Override
    public final boolean isDisposed() {
        return get() == null;
    }
}

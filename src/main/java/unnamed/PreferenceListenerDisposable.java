/*
 * Keeps the cancel action in the AtomicReference itself, and null means disposed. A dispose that
 * wins the atomic swap to null runs the action; later or concurrent calls find null and do
 * nothing. An instance built with null counts as disposed from the start.
 */
package unnamed;

import io.reactivex.functions.Cancellable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds a cancel action and runs it at most once when disposed.
 */
public final class PreferenceListenerDisposable
        extends AtomicReference<Cancellable>
        implements Disposable2 {

    public PreferenceListenerDisposable(Cancellable run) {
        super(run);
    }

    @Override
    public void dispose() {
        if (get() != null) {
            // get() is only a quick check; getAndSet guarantees that exactly one caller receives
            // the action.
            Cancellable decoratedRun = getAndSet(null);
            if (decoratedRun != null) {
                try {
                    Cancellable remover = (Cancellable) decoratedRun;
                    remover.cancel();
                } catch (Exception ex) {
                    // Exceptions from cancel() are not rethrown here; they go to throwIfFatal and
                    // then onError.
                    Preconditions.throwIfFatal(ex);
                    Preconditions.onError(ex);
                }
            }
        }
    }

    @Override
    public boolean isDisposed() {
        return get() == null;
    }
}

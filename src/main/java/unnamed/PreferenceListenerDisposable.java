package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds a cancel action and runs it at most once when disposed.
 */
public final class PreferenceListenerDisposable
        extends AtomicReference<CancelAction>
        implements Disposable2 {

    public PreferenceListenerDisposable(CancelAction run) {
        super(run);
    }

    @Override
    public void dispose() {
        if (get() != null) {
            CancelAction decoratedRun = getAndSet(null);
            if (decoratedRun != null) {
                try {
                    ListenerRemover remover = (ListenerRemover) decoratedRun;
                    remover.cancel();
                } catch (Exception ex) {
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

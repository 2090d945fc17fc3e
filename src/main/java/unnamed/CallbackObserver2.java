package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A {@link ValueObserver} with callbacks that can be disposed.
 *
 * @param <T> the value type
 */
public final class CallbackObserver2<T> extends AtomicReference<Disposable2> implements ValueObserver<T>, Disposable2, MarkerInterface2 {

	public final Consumer2<? super T> onNextConsumer;
    public final Consumer2<? super Throwable> onErrorConsumer;
    public final Task3 onCompleteAction;

    /**
     * Constructs a CallbackObserver2 with the given consumers.
     * @param onNextConsumer the consumer called with the value of onNext
     * @param onErrorConsumer the consumer called with the error upon onError
     * @param onCompleteAction
     *            the callback called upon onComplete
     */
    public CallbackObserver2(Consumer2<? super T> onNextConsumer, Consumer2<? super Throwable> onErrorConsumer, Task3 onCompleteAction) {
        this.onNextConsumer = onNextConsumer;
        this.onErrorConsumer = onErrorConsumer;
        this.onCompleteAction = onCompleteAction;
    }

    public void onSubscribe(Disposable2 other) {
        // Only the first upstream is kept. A later one is not stored.
        DisposableHelper.setOnce(this, other);
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return DisposableHelper.isDisposed(get());
    }

    public void onNext(T value) {
        // mark as disposed before invoking the callback
        lazySet(DisposableHelper.DISPOSED);
        try {
            onNextConsumer.accept(value);
        } catch (Throwable ex) {
            // Fatal errors are rethrown. Others have no caller to report to and go to the global
            // error handler.
            RxErrors.throwIfFatal(ex);
            RxErrors.onError(ex);
        }
    }

    public void onError(Throwable e) {
        // mark as disposed before invoking the callback
        lazySet(DisposableHelper.DISPOSED);
        try {
            onErrorConsumer.accept(e);
        } catch (Throwable ex) {
            RxErrors.throwIfFatal(ex);
            // Both the original error and the callback's own failure are reported together.
            RxErrors.onError(new CompositeException(e, ex));
        }
    }

    public void onComplete() {
        // mark as disposed before invoking the callback
        lazySet(DisposableHelper.DISPOSED);
        try {
            onCompleteAction.run();
        } catch (Throwable ex) {
            RxErrors.throwIfFatal(ex);
            RxErrors.onError(ex);
        }
    }
}

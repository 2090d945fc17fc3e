/*
 * Observer that runs four supplied callbacks and doubles as its own Disposable by holding the
 * upstream Disposable in the AtomicReference it extends. A terminal event first swaps in the
 * DISPOSED sentinel, so any later onNext, onComplete or onError is ignored. A callback that throws
 * sends its error through Preconditions instead of out to the caller.
 */
package unnamed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.internal.disposables.DisposableHelper;
import java.util.concurrent.atomic.AtomicReference;

public final class CallbackObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable, MarkerInterface2 {

  public final Consumer2<? super T> onNextConsumer;
  public final Consumer2<? super Throwable> onErrorConsumer;
  public final Task3 onCompleteAction;
  public final Consumer2<? super Disposable> onSubscribeConsumer;


  public CallbackObserver(Consumer2<? super T> onNext, Consumer2<? super Throwable> onError, Task3 onComplete, Consumer2<? super Disposable> onSubscribe)
  {
    this.onNextConsumer = onNext;
    this.onErrorConsumer = onError;
    this.onCompleteAction = onComplete;
    this.onSubscribeConsumer = onSubscribe;
  }

  @Override
  public void onSubscribe(Disposable disposable) {
    // setOnce accepts only the first upstream; DisposableHelper disposes a second one, and the
    // subscribe consumer is then not called.
    if (DisposableHelper.setOnce((AtomicReference<Disposable>)this, disposable))
      try {
        // Receives this observer rather than the raw upstream, so the consumer can cancel through
        // dispose().
        this.onSubscribeConsumer.accept(this);
      } catch (Throwable throwable) {
        Preconditions.throwIfFatal(throwable);
        disposable.dispose();
        // The upstream is disposed first, then the failure reaches the error consumer as a normal
        // error.
        onError(throwable);
      }
  }

  @Override
  public void dispose() {
    DisposableHelper.dispose((AtomicReference<Disposable>)this);
  }

  @Override
  public boolean isDisposed() {
    return (get() == DisposableHelper.DISPOSED);
  }

  @Override
  public void onComplete() {
    if (!isDisposed()) {
      // Marking DISPOSED before running the action keeps a reentrant or later event from running
      // another callback, without disposing an upstream that has already finished.
      lazySet(DisposableHelper.DISPOSED);
      try {
        this.onCompleteAction.run();
      } catch (Throwable throwable) {
        Preconditions.throwIfFatal(throwable);
        Preconditions.onError(throwable);
      }
    }
  }

  @Override
  public void onError(Throwable throwable) {
    if (!isDisposed()) {
      lazySet(DisposableHelper.DISPOSED);
      try {
        this.onErrorConsumer.accept(throwable);
      } catch (Throwable throwable1) {
        Preconditions.throwIfFatal(throwable1);
        // Both the original error and the consumer's own failure are kept together in one
        // CompositeException.
        Preconditions.onError(new CompositeException(throwable, throwable1));
      }
    } else {
      // An error that arrives after termination or disposal is not dropped but passed to
      // Preconditions.onError.
      Preconditions.onError(throwable);
    }
  }

  @Override
  public void onNext(T value) {
    if (!isDisposed()) {
      try {
        this.onNextConsumer.accept(value);
      } catch (Throwable throwable) {
        Preconditions.throwIfFatal(throwable);
        get().dispose();
        onError(throwable);
      }
    }
  }
}

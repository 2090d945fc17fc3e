/*
 * Single that emits one fixed value: each subscriber gets an empty disposable, then onSuccess at
 * once, on the subscribing thread.
 */
package unnamed;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.internal.disposables.EmptyDisposable;

public final class SingleJust<T> extends Single<T> {

  public final T value;


  public SingleJust(T value) {
    this.value = value;
  }

  @Override
  public void subscribeActual(SingleObserver<? super T> actual) {
    // onSubscribe must come before onSuccess.
    actual.onSubscribe(EmptyDisposable.INSTANCE);
    actual.onSuccess(value);

  }
}

/*
 * Wraps an Observable so that any upstream it is applied to stops when that Observable emits.
 * Equality and hash follow the wrapped Observable, so two transformers over the same stream
 * compare equal.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Transformer that applies {@code until} with the given stream to the upstream.
 *
 * @param <T> the value type of the main stream
 */
public final class LifecycleTransformer<T> implements ObservableTransformer<T, T> {
  public final Observable<?> observable;

  public LifecycleTransformer(Observable<?> observable) {
    // Rejects null at construction, so apply, equals and hashCode can use the field without
    // checks.
    if (observable == null) {
      throw new NullPointerException("observable == null");
    }
    this.observable = observable;
  }

  @Override
  public ObservableSource<T> apply(Observable<T> upstream) {
    // takeUntil completes the result and disposes the upstream when the other stream emits its
    // first item.
    return upstream.takeUntil(observable);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Requires the exact class, so subclasses never compare equal.
    if (o == null || LifecycleTransformer.class != o.getClass()) return false;
    LifecycleTransformer that = (LifecycleTransformer) o;
    return observable.equals(that.observable);

  }

  @Override
  public int hashCode() {
    return observable.hashCode();
  }

  @Override
  public String toString() {
    return "LifecycleTransformer{" + "observable=" + observable + '}';
  }
}

/*
 * An Observable that delivers one fixed value to each subscriber.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.internal.fuseable.ScalarCallable;
import io.reactivex.internal.operators.observable.ObservableScalarXMap;

public final class JustSource<T> extends Observable<T> implements ScalarCallable<T> {

    public final T value;

    public JustSource(T value) {
        this.value = value;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer2) {
        ObservableScalarXMap.ScalarDisposable<T> scalarDisposable =
                new ObservableScalarXMap.ScalarDisposable<>(observer2, value);
        // onSubscribe comes before run, so the observer can dispose before the value is emitted.
        observer2.onSubscribe(scalarDisposable);
        scalarDisposable.run();
    }

    /**
     * Lets fusing operators read the value directly instead of subscribing.
     */
    @Override
    public T call() {
        return value;
    }
}

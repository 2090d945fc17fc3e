/*
 * Applies a mapper to one fixed value on each subscription and relays the resulting source to the
 * observer. A mapper failure, including a null result, reaches the observer as onError. If the
 * mapped source is a Callable, it is not subscribed to. Its value is fetched synchronously and
 * delivered as one item followed by completion, or as completion alone when the value is null.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableScalarXMap;
import java.util.concurrent.Callable;

/**
 Maps a single value to an ObservableSource and subscribes to it.

 @param <T> the source value type
 @param <R> the result type

 @see   ObservableSource
 */
final public class MapObservable<T, R> extends Observable<R> {

    public final T             value;
    public final Function<? super T, ? extends ObservableSource<? extends R>> mapper;

    public MapObservable(T value, Function<? super T, ? extends ObservableSource<? extends R>> mapper) {
        this.value = value;
        this.mapper = mapper;
    }


    @Override
    public void subscribeActual(Observer<? super R> observer) {
        ObservableSource<? extends R> r;

        try {
            r = mapper.apply(value);

            ObjectHelper.requireNonNull(r, "The mapper returned a null ObservableSource");
        } catch (Throwable ex) {
            EmptyDisposable.error(ex, observer);
            return;
        }

        if (r instanceof Callable) {

            R u;

            try {
                u = ((Callable<? extends R>)r).call();
            } catch (Throwable ex) {
                // Fatal errors such as VirtualMachineError are rethrown instead of being delivered
                // to the observer.
                Exceptions.throwIfFatal(ex);
                EmptyDisposable.error(ex, observer);
                return;
            }
            if (u == null) {
                EmptyDisposable.complete(observer);
                return;
            }
            // ScalarDisposable emits the value and completes when run, unless the observer
            // disposed it during onSubscribe.
            ObservableScalarXMap.ScalarDisposable disposable = new ObservableScalarXMap.ScalarDisposable(observer, u);
            observer.onSubscribe(disposable);
            disposable.run();
        } else {
            r.subscribe(observer);
        }
    }
}

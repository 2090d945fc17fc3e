package unnamed;

import java.util.concurrent.Callable;

/**
 Maps a single value to an ObservableSource and subscribes to it.

 @param <T> the source value type
 @param <R> the result type

 @see   ObservableSource
 */
final public class MapObservable<T, R> extends Observable<R> {

    public final T             value;
    public final Mapper<? super T, ? extends ObservableSource<? extends R>> mapper;

    public MapObservable(T value, Mapper<? super T, ? extends ObservableSource<? extends R>> mapper) {
        this.value = value;
        this.mapper = mapper;
    }


    @Override
    public void subscribeActual(Observer2<? super R> observer) {
        ObservableSource<? extends R> r;

        try {
            r = mapper.apply(value);

            Objects2.requireNonNull(r, "The mapper returned a null ObservableSource");
        } catch (Throwable ex) {
            // Mapper failures, including a null source, go to the observer as an error.
            EmptyDisposable.error(ex, observer);
            return;
        }

        // Callable sources are resolved at once: the value is read here and emitted through
        // ScalarDisposable without subscribing to the source.
        if (r instanceof Callable) {

            R u;

            try {
                u = ((Callable<? extends R>)r).call();
            } catch (Throwable ex) {
                RxUtils.throwIfFatal(ex);
                EmptyDisposable.error(ex, observer);
                return;
            }
            // A null value from call() means empty, so the observer completes with no item.
            if (u == null) {
                EmptyDisposable.complete(observer);
                return;
            }
            ScalarDisposable disposable = new ScalarDisposable(observer, u);
            observer.onSubscribe(disposable);
            disposable.run();
        } else {
            r.subscribe(observer);
        }
    }
}

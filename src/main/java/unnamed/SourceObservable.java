package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

/**
 * An observable that hands each observer to an underlying source.
 */
public final class SourceObservable<T> extends Observable<T> {

    public final ObservableSource<T> source;

    public SourceObservable(ObservableSource<T> source) {
        this.source = source;
    }

    @Override public void subscribeActual(final Observer<? super T> observer) {
        // Each observer goes straight to the source, with no extra behaviour added.
        this.source.subscribe(observer);
    }
}

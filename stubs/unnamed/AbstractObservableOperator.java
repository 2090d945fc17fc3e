// Stand-in for an internal of the reactive streams library (RxJava's AbstractObservableWithUpstream is package-private, so no served class can be extended): only the member that SourceObservable2 reads.
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * Base for an operator that wraps an upstream source of T and emits U.
 */
public abstract class AbstractObservableOperator<T, U> extends Observable<U> {
    /** The upstream source this operator subscribes to. */
    public final ObservableSource<T> source;

    public AbstractObservableOperator(ObservableSource<T> source) {
        this.source = source;
    }
}

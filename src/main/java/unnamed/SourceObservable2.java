/*
 * Observable operator that passes subscription, errors and completion from its source to the
 * observer but drops every item, so downstream sees only the terminal event. Each subscription
 * wraps the observer in a SourceObserver that also serves as the downstream's Disposable.
 */
package unnamed;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class SourceObservable2<T> extends AbstractObservableOperator<T, T> {
    public SourceObservable2(ObservableSource<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        source.subscribe(new SourceObserver<>(observer));
    }

    static final class SourceObserver<T> implements Observer<T>, Disposable {

        public final Observer<? super T> downstream;

        public Disposable upstream;

        public SourceObserver(Observer<? super T> actual) {
            this.downstream = actual;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // upstream is set only here, before the downstream receives this observer, so dispose
            // and isDisposed rely on onSubscribe having run first.
            upstream = d;
            downstream.onSubscribe(this);
        }

        @Override
        public void onNext(T t) {
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}

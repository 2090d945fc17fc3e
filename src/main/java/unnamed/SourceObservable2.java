package unnamed;

public final class SourceObservable2<T> extends AbstractObservableOperator<T, T> {
    public SourceObservable2(ObservableSource<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(Observer2<? super T> observer) {
        source.subscribe(new SourceObserver<>(observer));
    }

    /**
     * Forwards only subscription, error and completion. Items never reach downstream.
     */
    static final class SourceObserver<T> implements Observer2<T>, Disposable2 {

        public final Observer2<? super T> downstream;

        public Disposable2 upstream;

        public SourceObserver(Observer2<? super T> actual) {
            this.downstream = actual;
        }

        @Override
        public void onSubscribe(Disposable2 d) {
            upstream = d;
            // Downstream receives this wrapper, so its dispose calls reach upstream.
            downstream.onSubscribe(this);
        }

        /**
         * Every item is dropped.
         */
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

        /**
         * upstream is set in onSubscribe. Calling this before then throws NullPointerException.
         */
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

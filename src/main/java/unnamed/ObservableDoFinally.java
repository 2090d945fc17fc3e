/*
 * Wraps each subscriber in a DoFinallyObserver that forwards every signal unchanged. After a
 * terminal signal or a dispose, the observer calls onFinally at most once. When the upstream
 * disposable is also a fusable queue, fusion requests and queue operations pass straight through
 * to it. In synchronous fusion the end of data shows up as a null poll rather than as onComplete,
 * so the finally action also runs from there.
 */
package unnamed;

/**
 * Execute an action after an onError, onComplete or a dispose event.
 * @param <T> the value type
 */
public final class ObservableDoFinally<T> extends AbstractObservableOperator<T, T> {
    /**
     * Action shared by every observer that this operator creates.
     */
    public final Task3 onFinally;

    public ObservableDoFinally(ObservableSource<T> source, Task3 onFinally) {
        super(source);
        this.onFinally = onFinally;
    }

    @Override
    public void subscribeActual(Observer2<? super T> observer) {
        source.subscribe(new DoFinallyObserver<T>(observer, onFinally));
    }

    /**
     * Observer and fusable queue in one object: downstream sees it as both its disposable and its
     * queue.
     */
    static final class DoFinallyObserver<T> extends AtomicQueueDisposable<T> implements Observer2<T> {
        public final Observer2<? super T> downstream;
        public final Task3 onFinally;

        /**
         * Set once in onSubscribe; dispose and isDisposed rely on it being non-null.
         */
        public Disposable2 upstream;

        /**
         * Non-null only when upstream supports fusion; poll, isEmpty and clear assume fusion was
         * granted.
         */
        public IntResolver<T> queue;

        /**
         * True after upstream granted synchronous fusion (mode 1), where an empty poll means the
         * source is finished.
         */
        public boolean outputFused;

        public DoFinallyObserver(Observer2<? super T> actual, Task3 onFinally) {
            this.downstream = actual;
            this.onFinally = onFinally;
        }

        @Override
        public void onSubscribe(Disposable2 d) {
            // validate rejects a second subscription, so upstream is assigned only once.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                if (d instanceof IntResolver) {
                    this.queue = (IntResolver<T>)d;
                }

                // Passes itself downstream, so downstream dispose and fusion calls go through this
                // observer.
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            // Downstream receives the terminal signal before the finally action runs.
            downstream.onError(t);
            runFinally();
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
            runFinally();
        }

        @Override
        public void dispose() {
            // Upstream is cancelled first; the finally action runs afterwards.
            upstream.dispose();
            runFinally();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public int requestFusion(int mode) {
            IntResolver<T> qs = queue;
            // mode bit 4 requests boundary fusion, which is not supported here
            if (qs != null && (mode & 4) == 0) {
                // Upstream picks the mode: 0 refuses fusion, 1 is synchronous and 2 is
                // asynchronous.
                int m = qs.requestFusion(mode);
                if (m != 0) {
                    outputFused = m == 1;
                }
                return m;
            }
            return 0;
        }

        @Override
        public T poll() {
            T v = queue.poll();
            // Synchronous fusion sends no onComplete, so a null poll is the only end signal here.
            if (v == null && outputFused) {
                runFinally();
            }
            return v;
        }

        @Override
        public boolean isEmpty() {
            return queue.isEmpty();
        }

        @Override
        public void clear() {
            queue.clear();
        }

        public void runFinally() {
            // The 0-to-1 compare-and-set lets only the first of complete, error, dispose or an
            // exhausted poll run the action.
            if (compareAndSet(0, 1)) {
                try {
                    onFinally.run();
                } catch (Throwable ex) {
                    // A throwable from the action goes to throwIfFatal and then
                    // Preconditions.onError, never downstream, which has already terminated or
                    // been disposed.
                    Preconditions.throwIfFatal(ex);
                    Preconditions.onError(ex);
                }
            }
        }
    }
}

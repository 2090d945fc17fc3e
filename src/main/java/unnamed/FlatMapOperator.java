/*
 * Implements flatMap: each upstream value is mapped to an inner source, and the values from all
 * inner sources are merged into one downstream observer. FlatMapMain observes upstream and is the
 * Disposable given downstream; its inherited int is a drain counter, so only one thread at a time
 * runs drainLoop to emit queued values, drop finished inners and decide termination. Each
 * FlatMapInner emits directly when it wins that counter and queues its value otherwise. With a
 * bounded maxConcurrency, surplus sources wait in sourceQueue, and delayErrors chooses whether an
 * error ends the stream at once or only after everything finishes.
 */
package unnamed;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.fuseable.SimplePlainQueue;
import io.reactivex.internal.fuseable.SimpleQueue;
import io.reactivex.internal.operators.observable.ObservableScalarXMap;
import io.reactivex.internal.queue.SpscArrayQueue;
import io.reactivex.internal.queue.SpscLinkedArrayQueue;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Maps each upstream value into an ObservableSource and merges the results from
 * these ObservableSources.
 * <p>
 * Note that flatMap merges the emissions of these ObservableSources, so that they may interleave.
 * <p>
 * You can limit the number of concurrent ObservableSources that can be subscribed to at the
 * same time.
 *
 * @param <T> the value type of the source ObservableSource
 * @param <U> the value type of the ObservableSources and the output
 */
public final class FlatMapOperator<T, U> extends AbstractObservableOperator<T, U> {

    public final Function<? super T, ? extends ObservableSource<? extends U>> mapper;
    public final boolean delayErrors;
    /**
     * Integer.MAX_VALUE means unbounded: no sourceQueue is created and the wip slot count is never
     * touched.
     */
    public final int maxConcurrency;
    public final int bufferSize;

    /**
     * Constructs a FlatMapOperator instance with the given source, mapper, delay error flag,
     * max concurrency and buffer size.
     * @param source the source ObservableSource
     * @param mapper the function that receives the upstream value and transforms it into an ObservableSource
     * @param delayErrors if {@code true}, errors from the main and the inner ObservableSources are
     * delayed until all of them terminate
     * @param maxConcurrency the maximum number of concurrent subscribed ObservableSources
     * @param bufferSize the capacity hint for the queues of the inner ObservableSources
     */
    public FlatMapOperator(ObservableSource<T> source,
                            Function<? super T, ? extends ObservableSource<? extends U>> mapper,
                            boolean delayErrors, int maxConcurrency, int bufferSize) {
        super(source);
        this.mapper = mapper;
        this.delayErrors = delayErrors;
        this.maxConcurrency = maxConcurrency;
        this.bufferSize = bufferSize;
    }

    @Override
    public void subscribeActual(Observer<? super U> t) {
        // For a Callable source, RxJava's scalar helper maps its single value, subscribes the
        // observer itself and returns true, so no FlatMapMain is built.
        if (ObservableScalarXMap.tryScalarXMapSubscribe(source, t, mapper)) {
            return;
        }
        source.subscribe(new FlatMapMain<>(t, mapper, delayErrors, maxConcurrency, bufferSize));
    }

    /**
     * The inherited int is the drain counter, where 0 means no drain is running. The caller that
     * moves it from 0 runs drainLoop, and every other caller only increments it so the running
     * loop goes round again.
     */
    static final class FlatMapMain<T, U> extends AtomicInteger implements Disposable, Observer<T> {
        public final Observer<? super U> downstream;
        public final Function<? super T, ? extends ObservableSource<? extends U>> mapper;
        public final boolean delayErrors;
        public final int maxConcurrency;
        public final int bufferSize;

        /**
         * Copy-on-write array of the active inners, replaced only by compareAndSet or getAndSet;
         * TERMINATED_ARRAY means no more inners may be added.
         */
        public final AtomicReference<FlatMapInner<?, ?>[]> observers;

        /**
         * Both markers have length 0 but are told apart by identity, so a terminated state is
         * never read as merely empty.
         */
        public static final FlatMapInner<?, ?>[] EMPTY = new FlatMapInner<?, ?>[0];
        public static final FlatMapInner<?, ?>[] TERMINATED_ARRAY = new FlatMapInner<?, ?>[0];

        /**
         * uniqueId numbers inners in subscription order, while lastId and lastIndex record where
         * the previous drain pass stood, so the next pass can find that inner again after the
         * array has shifted.
         */
        public long uniqueId;
        public long lastId;
        public int lastIndex;

        /**
         * Created only in bounded mode. It holds mapped sources waiting for a free slot and is
         * always read or written under synchronized(this), together with wip.
         */
        public Queue<ObservableSource<? extends U>> sourceQueue;

        public Disposable upstream;

        public final ErrorCollector errors = new ErrorCollector();
        public volatile boolean cancelled;

        public volatile boolean done;

        /**
         * Count of slots in use under bounded concurrency, guarded by synchronized(this); it is
         * separate from the inherited drain counter.
         */
        public int wip;

        public volatile SimplePlainQueue<U> scalarQueue;

        public FlatMapMain(Observer<? super U> actual, Function<? super T, ? extends ObservableSource<? extends U>> mapper,
                    boolean delayErrors, int maxConcurrency, int bufferSize) {
            this.downstream = actual;
            this.mapper = mapper;
            this.delayErrors = delayErrors;
            this.maxConcurrency = maxConcurrency;
            this.bufferSize = bufferSize;
            if (maxConcurrency != Integer.MAX_VALUE) {
                this.sourceQueue = new ArrayDeque<>(maxConcurrency);
            }
            observers = new AtomicReference<>(EMPTY);
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            // safeguard against misbehaving upstream
            if (done) {
                return;
            }
            ObservableSource<? extends U> p;
            try {
                p = mapper.apply(t);
                ObjectHelper.requireNonNull(p, "The mapper returned a null ObservableSource");
            } catch (Throwable e) {
                // A non-fatal mapper failure cancels upstream and is reported through onError like
                // an upstream error; fatal errors are rethrown.
                Exceptions.throwIfFatal(e);
                upstream.dispose();
                onError(e);
                return;
            }
            if (maxConcurrency != Integer.MAX_VALUE) {
                synchronized (this) {
                    // When all slots are busy, the source is parked until drainLoop sees an inner
                    // finish. Example: with maxConcurrency 2 and two inners running, the third
                    // mapped source is parked.
                    if (wip == maxConcurrency) {
                        sourceQueue.offer(p);
                        return;
                    }
                    wip++;
                }
            }
            subscribeInner(p);
        }

        @SuppressWarnings("unchecked")
        public void subscribeInner(ObservableSource<? extends U> p) {
            // Looping lets a Callable source whose slot has been freed take the next parked source
            // within this same call, instead of recursing.
            for (;;) {
                if (!(p instanceof Callable)) {
                    // A regular source gets an inner with the next id, and that inner is published
                    // in observers before subscribing so drainLoop can find it as soon as it
                    // emits.
                    FlatMapInner<T, U> inner = new FlatMapInner<>(this, uniqueId++);

                    boolean added = false;
                    for (;;) {
                        FlatMapInner<?, ?>[] a = observers.get();
                        if (a == TERMINATED_ARRAY) {
                            inner.dispose();
                            break;
                        }
                        int n = a.length;

                        // Example: with 2 active inners, a 3-element copy is built with the new
                        // inner at index 2; a failed compareAndSet retries on the fresh array.
                        FlatMapInner<?, ?>[] b = new FlatMapInner<?, ?>[n + 1];
                        System.arraycopy(a, 0, b, 0, n);
                        b[n] = inner;
                        if (observers.compareAndSet(a, b)) {
                            added = true;
                            break;
                        }
                    }
                    if (added) {
                        p.subscribe(inner);
                    }
                    return;
                }

                // false when the value was queued for a drain already in progress
                boolean handled = true;
                U u;
                try {
                    u = ((Callable<? extends U>) p).call();
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    // The error is recorded and drain decides whether it ends the stream; u stays
                    // null, so only the slot handling below runs.
                    errors.addError(ex);
                    drain();
                    u = null;
                }

                if (u != null) {
                    // Fast path: if no drain is running, claim the counter and emit straight
                    // downstream. If the counter is not back at 0 afterwards, work arrived in the
                    // meantime and drainLoop handles it.
                    if (get() == 0 && compareAndSet(0, 1)) {
                        downstream.onNext(u);
                        if (decrementAndGet() != 0) {
                            drainLoop();
                        }
                    } else {
                        SimplePlainQueue<U> q = scalarQueue;
                        if (q == null) {
                            if (maxConcurrency == Integer.MAX_VALUE) {
                                q = new SpscLinkedArrayQueue<>(bufferSize);
                            } else {
                                q = new SpscArrayQueue<>(maxConcurrency);
                            }
                            scalarQueue = q;
                        }
                        // offer fails only when the fixed-size queue is full, and that case is
                        // turned into an error.
                        if (!q.offer(u)) {
                            onError(new IllegalStateException("Scalar queue full?!"));
                        } else if (getAndIncrement() != 0) {
                            handled = false;
                        } else {
                            drainLoop();
                        }
                    }
                }

                if (!handled || maxConcurrency == Integer.MAX_VALUE) {
                    return;
                }
                boolean empty = false;
                synchronized (this) {
                    p = sourceQueue.poll();
                    if (p == null) {
                        wip--;
                        empty = true;
                    }
                }
                // With no source waiting, the slot count drops. drain then runs, because this may
                // have been the last thing keeping the stream from completing.
                if (empty) {
                    drain();
                    return;
                }
            }
        }

        /**
         * Removes by copy-on-write. It returns quietly when the array is empty, which includes
         * TERMINATED_ARRAY, or when the inner is no longer present.
         */
        public void removeInner(FlatMapInner<T, U> inner) {
            for (;;) {
                FlatMapInner<?, ?>[] a = observers.get();
                int n = a.length;
                if (n == 0) {
                    return;
                }
                int j = -1;
                for (int i = 0; i < n; i++) {
                    if (a[i] == inner) {
                        j = i;
                        break;
                    }
                }

                if (j < 0) {
                    return;
                }
                FlatMapInner<?, ?>[] b;
                if (n == 1) {
                    b = EMPTY;
                } else {
                    b = new FlatMapInner<?, ?>[n - 1];
                    System.arraycopy(a, 0, b, 0, j);
                    System.arraycopy(a, j + 1, b, j, n - j - 1);
                }
                if (observers.compareAndSet(a, b)) {
                    return;
                }
            }
        }

        @Override
        public void onError(Throwable t) {
            // safeguard against misbehaving upstream
            if (done) {
                RxJavaPlugins.onError(t);
                return;
            }
            // When addError returns false, the error cannot go downstream and is sent to
            // RxJavaPlugins.onError instead.
            if (errors.addError(t)) {
                done = true;
                drain();
            } else {
                RxJavaPlugins.onError(t);
            }
        }

        @Override
        public void onComplete() {
            // safeguard against misbehaving upstream
            if (done) {
                return;
            }
            done = true;
            drain();
        }

        @Override
        public void dispose() {
            // The cancelled flag makes every later checkTerminated return true. Only the dispose
            // call that terminates observers collects the pending error, and since that error can
            // no longer go downstream, it is sent to the global handler.
            if (!cancelled) {
                cancelled = true;
                if (disposeAll()) {
                    Throwable ex = errors.terminate();
                    if (ex != null && ex != ExceptionHelper.TERMINATED) {
                        RxJavaPlugins.onError(ex);
                    }
                }
            }
        }

        @Override
        public boolean isDisposed() {
            return cancelled;
        }

        /**
         * getAndSet lets exactly one caller dispose the inners and receive true, and the plain
         * read first skips that write once terminated. Upstream is disposed on every call.
         */
        public boolean disposeAll() {
            upstream.dispose();
            FlatMapInner<?, ?>[] a = observers.get();
            if (a != TERMINATED_ARRAY) {
                a = observers.getAndSet(TERMINATED_ARRAY);
                if (a != TERMINATED_ARRAY) {
                    for (FlatMapInner<?, ?> inner : a) {
                        inner.dispose();
                    }
                    return true;
                }
            }
            return false;
        }

        public void drain() {
            // Only the caller that moves the counter from 0 runs the loop; the others just add a
            // missed pass.
            if (getAndIncrement() == 0) {
                drainLoop();
            }
        }

        @SuppressWarnings("unchecked")
        public void drainLoop() {
            final Observer<? super U> child = downstream;
            // missed counts the drain requests this pass covers. Example: the loop starts at 1 and
            // two drain calls raise the counter to 3, so addAndGet(-1) leaves 2 and one more pass
            // runs, which subtracts 2 to reach 0.
            int missed = 1;
            for (;;) {
                if (checkTerminated()) {
                    return;
                }
                SimplePlainQueue<U> svq = scalarQueue;
                if (svq != null) {
                    for (;;) {
                        if (checkTerminated()) {
                            return;
                        }

                        U o = svq.poll();

                        if (o == null) {
                            break;
                        }

                        child.onNext(o);
                    }
                }

                // Completion needs four things: upstream done, an empty or absent scalar queue, no
                // active inner and no parked source.
                boolean d = done;
                svq = scalarQueue;
                FlatMapInner<?, ?>[] inner = observers.get();
                int n = inner.length;

                int nSources = 0;
                if (maxConcurrency != Integer.MAX_VALUE) {
                    synchronized (this) {
                        nSources = sourceQueue.size();
                    }
                }

                int innerCompleted = 0;
                if (d && (svq == null || svq.isEmpty()) && n == 0 && nSources == 0) {
                    // terminate allows the terminal event only once: a result of TERMINATED means
                    // another path already ended the stream.
                    Throwable ex = errors.terminate();
                    if (ex != ExceptionHelper.TERMINATED) {
                        if (ex == null) {
                            child.onComplete();
                        } else {
                            child.onError(ex);
                        }
                    }
                    return;
                }

                if (n != 0) {
                    long startId = lastId;
                    int index = lastIndex;

                    // The array may have shifted since the last pass, so a stale lastIndex starts
                    // a wrapping search for the inner with lastId. Example: after one earlier
                    // inner is removed, n is 3 and lastId sits at index 1, so a search from index
                    // 2 checks 2, wraps to 0 and finds it at 1.
                    if (n <= index || inner[index].id != startId) {
                        if (n <= index) {
                            index = 0;
                        }
                        int j = index;
                        for (int i = 0; i < n; i++) {
                            if (inner[j].id == startId) {
                                break;
                            }

                            j++;
                            if (j == n) {
                                j = 0;
                            }
                        }
                        index = j;
                        lastIndex = j;
                        lastId = inner[j].id;
                    }

                    int j = index;
                    // Each active inner is visited once per pass, starting from the resume point
                    // and wrapping around.
                    sourceLoop:
                    for (int i = 0; i < n; i++) {
                        if (checkTerminated()) {
                            return;
                        }

                        @SuppressWarnings("unchecked")
                        FlatMapInner<T, U> is = (FlatMapInner<T, U>)inner[j];

                        SimpleQueue<U> q = is.queue;
                        if (q != null) {
                            for (;;) {
                                U o;
                                try {
                                    // A poll that fails on a fused queue disposes that inner,
                                    // records the error and counts the inner as completed, so its
                                    // slot is reused.
                                    o = q.poll();
                                } catch (Throwable t) {
                                    Exceptions.throwIfFatal(t);
                                    DisposableHelper.dispose(is);
                                    errors.addError(t);
                                    if (checkTerminated()) {
                                        return;
                                    }
                                    removeInner(is);
                                    innerCompleted++;
                                    j++;
                                    if (j == n) {
                                        j = 0;
                                    }
                                    continue sourceLoop;
                                }
                                if (o == null) {
                                    break;
                                }

                                child.onNext(o);
                                if (checkTerminated()) {
                                    return;
                                }
                            }
                        }

                        // An inner counts as finished only when it is done and its queue is absent
                        // or empty, so no queued value is lost.
                        boolean innerDone = is.done;
                        SimpleQueue<U> innerQueue = is.queue;
                        if (innerDone && (innerQueue == null || innerQueue.isEmpty())) {
                            removeInner(is);
                            if (checkTerminated()) {
                                return;
                            }
                            innerCompleted++;
                        }

                        j++;
                        if (j == n) {
                            j = 0;
                        }
                    }
                    lastIndex = j;
                    lastId = inner[j].id;
                }

                // Each completed inner frees a slot for one parked source, or lowers wip when none
                // is waiting. The loop then repeats without consuming missed, because new inners
                // or completion need another look.
                if (innerCompleted != 0) {
                    if (maxConcurrency != Integer.MAX_VALUE) {
                        while (innerCompleted-- != 0) {
                            ObservableSource<? extends U> p;
                            synchronized (this) {
                                p = sourceQueue.poll();
                                if (p == null) {
                                    wip--;
                                    continue;
                                }
                            }
                            subscribeInner(p);
                        }
                    }
                    continue;
                }

                missed = addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }

        /**
         * Returns true when the drain must stop: after dispose, or, when delayErrors is false, as
         * soon as any error exists. In that case it disposes everything and reports the error
         * downstream at most once.
         */
        public boolean checkTerminated() {
            if (cancelled) {
                return true;
            }
            Throwable ex = errors.get();
            if (!delayErrors && ex != null) {
                disposeAll();
                ex = this.errors.terminate();
                if (ex != ExceptionHelper.TERMINATED) {
                    downstream.onError(ex);
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Observer of one inner source. The inherited reference holds its upstream Disposable, so
     * dispose works before or after onSubscribe, and id lets drainLoop find this inner after the
     * array shifts.
     */
    static final class FlatMapInner<T, U> extends AtomicReference<Disposable> implements Observer<U> {
        public final long id;
        public final FlatMapMain<T, U> parent;

        public volatile boolean done;

        public volatile SimpleQueue<U> queue;

        public FlatMapInner(FlatMapMain<T, U> parent, long id) {
            this.id = id;
            this.parent = parent;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.setOnce(this, d)) {
                // If the Disposable is an IntResolver, the result of resolve picks the mode. 1
                // makes it the queue and marks the inner done at once, 2 makes it the queue with
                // onNext acting only as a signal, and anything else keeps mode 0.
                if (d instanceof IntResolver) {
                    @SuppressWarnings("unchecked")
                    IntResolver<U> qd = (IntResolver<U>) d;

                    int m = qd.resolve(7);
                    if (m == 1) {
                        fusionMode = m;
                        queue = qd;
                        done = true;
                        parent.drain();
                        return;
                    }
                    if (m == 2) {
                        fusionMode = m;
                        queue = qd;
                    }
                }
            }
        }

        /**
         * 0 means values arrive through onNext and are emitted or queued here; 1 or 2 means
         * drainLoop polls them from queue.
         */
        public int fusionMode;

        @Override
        public void onNext(U t) {
            // Uses the same fast path as for scalars: emit directly when the counter is free.
            // Otherwise the value goes into a lazily created queue, and drainLoop starts only if
            // no drain was running.
            if (fusionMode == 0) {
                FlatMapMain<T, U> p = parent;
                if (p.get() == 0 && p.compareAndSet(0, 1)) {
                    p.downstream.onNext(t);
                    if (p.decrementAndGet() == 0) {
                        return;
                    }
                } else {
                    SimpleQueue<U> q = queue;
                    if (q == null) {
                        q = new SpscLinkedArrayQueue<>(p.bufferSize);
                        queue = q;
                    }
                    q.offer(t);
                    if (p.getAndIncrement() != 0) {
                        return;
                    }
                }
                p.drainLoop();
            } else {
                parent.drain();
            }
        }

        @Override
        public void onError(Throwable t) {
            // Without delayErrors, every source is disposed at once. Setting done and calling
            // drain lets drainLoop either report the error or remove this inner.
            if (parent.errors.addError(t)) {
                if (!parent.delayErrors) {
                    parent.disposeAll();
                }
                done = true;
                parent.drain();
            } else {
                RxJavaPlugins.onError(t);
            }
        }

        @Override
        public void onComplete() {
            done = true;
            parent.drain();
        }

        public void dispose() {
            DisposableHelper.dispose(this);
        }
    }
}

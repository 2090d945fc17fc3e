/*
 * Adapts an observable sequence into a single-value result: one element is delivered through
 * onSuccess, an empty sequence through onComplete, and a second element cancels the upstream and
 * fails with IllegalArgumentException. Each subscription wraps the downstream observer in its own
 * SingleSequenceObserver, whose pending value and done flag let at most one terminal signal reach
 * downstream, which is cast to CallbackObserver when signaled.
 */
package unnamed;

public final class SingleSequence<T> extends SingleValueSource<T> {
  public final ObservableSource<T> source;

  public SingleSequence(ObservableSource<T> source) {
    this.source = source;
  }

  @Override
  public void subscribeActual(SingleValueObserver<? super T> observer) {
    source.subscribe(new SingleSequenceObserver<T>(observer));
  }

  static final class SingleSequenceObserver<T> implements Observer2<T>, Disposable2 {

    public final SingleValueObserver<? super T> downstream;

    /**
     * Set on the first terminal outcome; later elements and completions are dropped, and later
     * errors go to Preconditions.onError.
     */
    public boolean done;

    /**
     * Holds the element seen so far; a null element leaves this null, so it counts as no element.
     */
    public T value;

    public Disposable2 upstream;

    public SingleSequenceObserver(SingleValueObserver<? super T> downstream) {
      this.downstream = downstream;
    }

    @Override
    public void onSubscribe(Disposable2 d) {
      // validate rejects a second upstream, keeping the first one.
      if (DisposableHelper.validate(this.upstream, d)) {
        this.upstream = d;
        ((CallbackObserver) downstream).onSubscribe(this);
      }
    }

    @Override
    public void dispose() {
      upstream.dispose();
    }

    @Override
    public boolean isDisposed() {
      return upstream.isDisposed();
    }

    @Override
    public void onNext(T value) {
      if (done) {
        return;
      }
      // A second element ends the sequence early with an error.
      if (this.value != null) {
        done = true;
        upstream.dispose();
        ((CallbackObserver) downstream).onError(new IllegalArgumentException("Sequence contains more than one element!"));
        return;
      }
      this.value = value;
    }

    @Override
    public void onError(Throwable e) {
      if (done) {
        // An error after termination cannot go downstream, so it is passed to the global handler.
        Preconditions.onError(e);
        return;
      }
      done = true;
      ((CallbackObserver) downstream).onError(e);
    }

    @Override
    public void onComplete() {
      if (done) {
        return;
      }
      done = true;
      T v = value;
      // Cleared before signaling so that the observer no longer holds the element.
      value = null;
      if (v == null) {
        ((CallbackObserver) downstream).onComplete();
      } else {
        ((CallbackObserver) downstream).onSuccess(v);
      }
    }
  }
}

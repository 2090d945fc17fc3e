package unnamed;

public final class SingleJust<T> extends Observable2<T> {

  public final T value;


  public SingleJust(T value) {
    this.value = value;
  }

  @Override
  public void subscribeActual(SingleObserver<? super T> actual) {
    // Uses a no-op disposable, then emits the value at once during subscribe.
    actual.onSubscribe(EmptyDisposable.INSTANCE);
    actual.onSuccess(value);

  }
}

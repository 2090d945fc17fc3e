package unnamed;

public final class JustSource<T> extends Observable<T> implements ScalarCallable<T> {

    public final T value;

    public JustSource(T value) {
        this.value = value;
    }

    @Override
    public void subscribeActual(Observer2<? super T> observer2) {
        ScalarDisposable<T> scalarDisposable =
                new ScalarDisposable<>(observer2, value);
        observer2.onSubscribe(scalarDisposable);
        scalarDisposable.run();
    }

    @Override
    public T call() {
        return value;
    }
}

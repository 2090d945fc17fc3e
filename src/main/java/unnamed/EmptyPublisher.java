package unnamed;

/**
 * Source that completes at once without emitting anything.
 */
public final class EmptyPublisher extends BaseObservable<Object> implements ScalarValueSource<Object> {
    public static final BaseObservable<Object> INSTANCE = new EmptyPublisher();

    @Override
    public void subscribeActual(ObserverInterface<? super Object> observer) {
        NoOpDisposable.complete(observer);
    }

    @Override
    public Object call() {
        return null;
    }
}

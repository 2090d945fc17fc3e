/*
 * A single shared instance serves every subscriber.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.fuseable.ScalarCallable;

/**
 * Source that completes at once without emitting anything.
 */
public final class EmptyPublisher extends Observable<Object> implements ScalarCallable<Object> {
    public static final Observable<Object> INSTANCE = new EmptyPublisher();

    @Override
    public void subscribeActual(Observer<? super Object> observer) {
        // Calls onSubscribe with an empty disposable and then onComplete, with no onNext.
        EmptyDisposable.complete(observer);
    }

    @Override
    public Object call() {
        // Null from a ScalarCallable tells fusing operators that the source is empty, so they can
        // skip subscribing.
        return null;
    }
}

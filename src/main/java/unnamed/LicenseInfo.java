package unnamed;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.functions.Action;

/**
 * The outcome of one licence check, as a stream that completes when the install is licensed and
 * fails with the licence service's error when it is not. AppModule2.createAgreementStream builds
 * it; LicenseCheckJob subscribes to it.
 */
public abstract class LicenseInfo extends Completable {

    /**
     * Returns the same check, running {@code onDispose} when a subscriber disposes it (used to
     * release the licence service connection).
     */
    public LicenseInfo withDisposer(final Action onDispose) {
        final Completable checked = doOnDispose(onDispose);
        return new LicenseInfo() {
            @Override
            protected void subscribeActual(CompletableObserver observer) {
                checked.subscribe(observer);
            }
        };
    }
}

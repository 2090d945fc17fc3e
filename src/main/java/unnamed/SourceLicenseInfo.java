package unnamed;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;

/**
 * A licence check run by a source: each subscriber starts the source once, and the source
 * completes or fails the check.
 */
public class SourceLicenseInfo extends LicenseInfo {
    public final CompletableOnSubscribe source;

    public SourceLicenseInfo(CompletableOnSubscribe source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        Completable.create(source).subscribe(observer);
    }
}

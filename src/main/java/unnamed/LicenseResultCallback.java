package unnamed;

import io.reactivex.CompletableEmitter;

/**
 * Passes the outcome of one licence check to the check's stream: allowed completes it, refused
 * fails it with SYS_INVALID_LICENSE, and an error of the check itself fails it with SYS_UNEXPECTED
 * (LicenseCheckJob then retries).
 */
public class LicenseResultCallback {

    /** Error of the check itself: the checker was already released. */
    public static final int ERROR_CHECK_IN_PROGRESS = 4;

    public final AppModule2 module;
    public final CompletableEmitter emitter;

    public LicenseResultCallback(AppModule2 module, CompletableEmitter emitter) {
        this.module = module;
        this.emitter = emitter;
    }

    /** The licence service allowed access. */
    public void allow(int reason) {
        Logger.d("Licence allowed, reason " + reason);
        emitter.onComplete();
    }

    /** The licence service refused access. */
    public void dontAllow(int reason) {
        Logger.d("Licence refused, reason " + reason);
        emitter.onError(new AccountEvents(AccountEvents.EventType.SYS_INVALID_LICENSE));
    }

    /** The check could not be made. */
    public void applicationError(int errorCode) {
        Logger.d("Licence check error " + errorCode);
        emitter.onError(new AccountEvents(AccountEvents.EventType.SYS_UNEXPECTED));
    }
}

package unnamed;

import android.content.Context;

/**
 * Stand-in for the app store's licence service and its client-side checker (the licence
 * verification library). The service cannot be reached here, so every check is answered
 * "not licensed": the policy ({@link DefaultTransport}) is told the answer and the callback is
 * refused. Nothing makes this stand-in grant a licence.
 */
public class LicenseChecker {

    /** The service's answer code for an install it does not know as paid. */
    public static final int NOT_LICENSED = 0x0231;

    private final DefaultTransport policy;
    private boolean destroyed;

    /**
     * @param context          the app; unused by the stand-in
     * @param policy           decides from the service's answer whether access is allowed
     * @param base64PublicKey  the key the service's signed answers are checked with; unused, as
     *                         the stand-in signs nothing
     */
    public LicenseChecker(Context context, DefaultTransport policy, String base64PublicKey) {
        this.policy = policy;
    }

    /** Runs one check and reports its outcome to {@code callback}. */
    public synchronized void register(LicenseResultCallback callback) {
        if (destroyed) {
            callback.applicationError(LicenseResultCallback.ERROR_CHECK_IN_PROGRESS);
            return;
        }
        policy.processServerResponse(NOT_LICENSED);
        callback.dontAllow(NOT_LICENSED);
    }

    /** Releases the service connection; later checks fail. */
    public synchronized void onDestroy() {
        destroyed = true;
    }
}

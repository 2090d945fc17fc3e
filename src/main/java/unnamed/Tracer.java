package unnamed;

import timber.log.Timber;

/**
 * Writes a trace line (a method entry such as "AgreementView.onBackPressed()") to the debug log.
 */
public final class Tracer {

    private static final String TAG = "Trace";

    private Tracer() {
    }

    /** Logs the given trace point at debug level. */
    public static void trace(String message) {
        Timber.tag(TAG).d("%s", message);
    }
}

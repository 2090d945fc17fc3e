/*
 * Runs once a license check ends: it dismisses the activity's dialog, then shows an error built
 * from the stored failure if the result code is -1, and otherwise lets the activity proceed.
 */
package unnamed;

import com.torvodor.app.ui.common.LicenseCheckActivity;

public class LicenseCheckRunnable2 implements Runnable {
    public final LicenseCheckActivity activity;

    public LicenseCheckRunnable2(LicenseCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LicenseCheckActivity.getDialog(activity).dismiss();
        if (LicenseCheckActivity.getResultCode(activity) == -1) {
            Throwable error = LicenseCheckActivity.toError(activity, LicenseCheckActivity.getFailure(activity));
            LicenseCheckActivity.showError(activity, error);
            // Returning here keeps proceed from running after the error is shown.
            return;
        }
        LicenseCheckActivity.proceed(activity);
    }
}

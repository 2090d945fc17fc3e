package unnamed;

import android.app.Activity;
import android.os.CountDownTimer;

import com.torvodor.app.ui.HomeActivity;

/**
 * Times out the scan result screen: when the countdown runs out while the screen is still up, the
 * home screen is opened and the scan result screen closes. A deadline already passed (zero or less
 * left) finishes at the first tick.
 */
public class TimeoutTimer extends CountDownTimer {

    public final Activity activity;

    public TimeoutTimer(Activity activity, long millisInFuture, long countDownInterval) {
        super(Math.max(0L, millisInFuture), countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Logger.d("Scan result timed out, returning to home");
        activity.startActivity(HomeActivity.IntentFactory.createIntent(activity));
        activity.finish();
    }
}

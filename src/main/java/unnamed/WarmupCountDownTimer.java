package unnamed;

import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.torvodor.app.R;
import com.torvodor.app.ui.HomeActivity;

import java.util.concurrent.TimeUnit;

/**
 * Counts the sensor's warm-up down on SensorWarmupFragment: each tick shows the minutes left
 * (rounded up), and at the end the home screen looks at the sensor again, which is then ready.
 */
public class WarmupCountDownTimer extends CountDownTimer {

    public final SensorWarmupFragment fragment;

    public WarmupCountDownTimer(SensorWarmupFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        TextView remaining = SensorWarmupFragment.getTimeRemainingTextView(fragment);
        if (remaining == null || !fragment.isAdded()) {
            return;
        }
        // 90 s left reads as 2 minutes.
        int minutes = (int) ((millisUntilFinished + TimeUnit.MINUTES.toMillis(1) - 1) / TimeUnit.MINUTES.toMillis(1));
        String time = fragment.getResources().getQuantityString(R.plurals.minutes, minutes, minutes);
        remaining.setText(fragment.getString(R.string.sensorReadyIn, time));
    }

    @Override
    public void onFinish() {
        if (!fragment.isAdded()) {
            return;
        }
        FragmentActivity activity = fragment.getActivity();
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).refresh();
        }
    }
}

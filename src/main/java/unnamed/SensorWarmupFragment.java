/*
 * Shows when a sensor's warmup ends and counts down the time left. Views are looked up in
 * onViewCreated. onResume reads the end time from the arguments, shows it as bold ready text and
 * starts a countdown that ticks each second. onPause cancels that timer, so the timer runs only
 * while the fragment is resumed.
 */
package unnamed;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.freestylelibre2.app.ca.R;

import java.util.Date;

public class SensorWarmupFragment extends ReportFragment {

    public TextView sensorReadyAtTextView;
    public TextView timeReadyTextView;
    public TextView timeRemainingTextView;

    public CountDownTimer warmupTimer;

    public static TextView getTimeRemainingTextView(SensorWarmupFragment sensorWarmupFragment) {
        return sensorWarmupFragment.timeRemainingTextView;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        return layoutInflater.inflate(R.layout.newsensor_warmup, viewGroup, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // No timer exists when onResume returned early, and clearing the field lets the next
        // onResume start a fresh one.
        if (warmupTimer != null) {
            warmupTimer.cancel();
            warmupTimer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without an end time in the arguments, nothing is filled in and no timer starts.
        if (arguments == null || !arguments.containsKey("sensorWarmupEndTime")) {
            return;
        }
        Date sensorReadyDate = new Date(arguments.getLong("sensorWarmupEndTime"));
        SpannableString ss = DateTextFormatter.formatDate(sensorReadyDate, getContext());
        // Style 1 is bold and flag 18 is SPAN_INCLUSIVE_INCLUSIVE, and the span covers the whole
        // text.
        ss.setSpan(new StyleSpan(1), 0, ss.length(), 18);
        timeReadyTextView.setText(ss);
        // Milliseconds until the end, which is negative once the end has passed; for example, an
        // end 5000 ms ago gives -5000.
        long timeRemaining = arguments.getLong("sensorWarmupEndTime") - System.currentTimeMillis();
        warmupTimer = new WarmupCountDownTimer(this, timeRemaining, 1000L);
        warmupTimer.start();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        sensorReadyAtTextView = (TextView) view.findViewById(R.id.sensorReadyAtTextView);
        timeReadyTextView = (TextView) view.findViewById(R.id.timeReadyTextView);
        timeRemainingTextView = (TextView) view.findViewById(R.id.timeRemainingTextView);
        sensorReadyAtTextView.setText(R.string.sensorReadyAt);
    }

    @Override
    public void bind(ComponentHolder componentHolder) {
        // Assumes the holder is an AppComponent, and any other type throws ClassCastException.
        presenter = ((AppComponent) componentHolder).preferenceProvider.get();
    }
}

package unnamed;

import android.os.CountDownTimer;

import com.torvodor.app.ui.widget.CountDownTextView;

/**
 * Drives a CountDownTextView: each tick shows the whole seconds left, the end shows zero and tells
 * the view's finish listener.
 */
public class CountDownTimerAdapter extends CountDownTimer {

    public final CountDownTextView view;

    public CountDownTimerAdapter(CountDownTextView view, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.view = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.displayTime(millisUntilFinished / 1000);
    }

    @Override
    public void onFinish() {
        view.displayTime(0);
        if (view.onFinishListener != null) {
            view.onFinishListener.onFinish();
        }
    }
}

package unnamed;

import android.view.View;

import com.torvodor.app.ui.help.ApplicationLogActivity;

/**
 * Posted by the application log screen after it rebuilt its rows: scrolls the log to the newest
 * (last) entry.
 */
public class ScrollToBottomRunnable implements Runnable {
    public final ApplicationLogActivity activity;

    public ScrollToBottomRunnable(ApplicationLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ApplicationLogActivity.getEventLogScroll(activity).fullScroll(View.FOCUS_DOWN);
    }
}

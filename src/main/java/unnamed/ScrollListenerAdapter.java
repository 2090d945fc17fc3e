package unnamed;

import android.view.View;

import com.torvodor.app.ui.help.ApplicationLogActivity;
import com.torvodor.app.ui.widget.ScrollViewExt;

/**
 * Scroll listener of the application log screen: after each scroll it tells the screen whether
 * the log is scrolled to its bottom, that is whether the last child's bottom edge is in view.
 */
public class ScrollListenerAdapter implements ScrollViewListener {
    public final ApplicationLogActivity activity;

    public ScrollListenerAdapter(ApplicationLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldX, int oldY) {
        int childCount = scrollView.getChildCount();
        if (childCount == 0) {
            ApplicationLogActivity.setFlag(activity, true);
            return;
        }
        View lastChild = scrollView.getChildAt(childCount - 1);
        int distanceToBottom = lastChild.getBottom() - (scrollView.getHeight() + scrollView.getScrollY());
        ApplicationLogActivity.setFlag(activity, distanceToBottom <= 0);
    }
}

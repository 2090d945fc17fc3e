/*
 * Receives RecyclerView scroll callbacks and takes no action on either scroll position or scroll
 * state changes.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.torvodor.app.ui.reminders.ReminderListActivity;

public class ReminderScrollListener extends RecyclerView.OnScrollListener {

    public ReminderScrollListener(ReminderListActivity activity) {
    }

    @Override
    public void onScrolled(RecyclerView p1, int p2, int p3) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView p1, int p2) {
    }
}

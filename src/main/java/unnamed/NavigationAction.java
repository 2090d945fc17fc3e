package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Toolbar navigation click listener that behaves like the system Back button of its activity.
 */
public class NavigationAction implements View.OnClickListener {
    private final Activity activity;

    public NavigationAction(Activity activity) {
        this.activity = activity;
    }

    /** Sends the click on as a Back press. */
    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}

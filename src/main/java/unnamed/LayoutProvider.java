package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import com.torvodor.app.R;
import com.torvodor.app.core.App;

/**
 * The frame the sensor screens are drawn in: BaseSensorActivity sets the frame layout as the
 * window content and inflates each screen's own layout into the frame's content container.
 */
public class LayoutProvider {

    /** The frame layout. */
    public int getLayoutId() {
        return R.layout.activity_frame;
    }

    /** The view group of the frame that holds the screen's layout. */
    public ViewGroup getContentContainer(Activity activity, App app) {
        return activity.findViewById(R.id.content_container);
    }
}

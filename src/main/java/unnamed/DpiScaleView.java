package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Smooth scroller whose scale is derived from the screen density.
 */

public class DpiScaleView extends LinearSmoothScroller {

    /**
     * @param smoothScroller not used
     * @param context        passed on to the base scroller
     */
    public DpiScaleView(SnapHelperBase smoothScroller, Context context) {
        super(context);
    }

    /**
     * Returns 100 divided by the screen density in dpi.
     *
     * @param displayMetrics current display metrics
     * @return the scale factor
     */
    @Override
    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Denser screens give a smaller scale: 160 dpi gives 0.625 and 320 dpi gives 0.3125.
        return 100f / displayMetrics.densityDpi;
    }
}

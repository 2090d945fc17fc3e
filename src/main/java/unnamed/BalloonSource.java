package unnamed;

import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * What a note balloon frame shows and where: the chart it points into, the point (in the chart's
 * pixels) it points at, and the content it fills the balloon's scroll view with.
 */
public interface BalloonSource {

    /** Called when the balloon frame is touched. */
    void update();

    /** Fills the balloon's scroll view and makes it visible. */
    void showBalloon(ScrollView balloonScroll);

    /** The chart the point belongs to. */
    ViewGroup getChartView();

    /** X of the pointed-at point, in the chart's pixels. */
    float getX();

    /** Y of the pointed-at point, in the chart's pixels. */
    float getY();

    /** The content shown; null when there is nothing to show. */
    Object getModel();
}

/*
 * Layout manager that reports the host view's size along one chosen axis, width or height, as both
 * values of the extents array whenever calculateExtent runs.
 */
package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class AxisSmoothScroller extends ExtentLayoutManager {

  public final RecyclerHost host;
  /**
   * Kept separate from the orientation passed to the superclass, so the measured axis can differ
   * from the layout direction.
   */
  public final int axis;

  public AxisSmoothScroller(RecyclerHost host, Context context, int orientation, boolean reverseLayout, int axis) {
    super(context, orientation, reverseLayout);
    this.host = host;
    this.axis = axis;
  }

  @Override
  public void calculateExtent(RecyclerView.t state, int[] extents) {
    // Any axis value other than HORIZONTAL falls through to the height.
    if (axis == OrientationHelper.HORIZONTAL) {
      extents[0] = RecyclerHost.getHostView(host).getWidth();
      extents[1] = RecyclerHost.getHostView(host).getWidth();
    } else {
      extents[0] = RecyclerHost.getHostView(host).getHeight();
      extents[1] = RecyclerHost.getHostView(host).getHeight();
    }
  }
}

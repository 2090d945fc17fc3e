/*
 * Calls snapToTargetView on the snap helper once scrolling stops, but only when the view actually
 * moved since the last snap. onScrolled notes real movement and onScrollStateChanged acts on the
 * change to idle.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollStateListener extends RecyclerView.OnScrollListener {
    public final SnapHelperBase snapHelper;
    public boolean scrolled = false;

    public ScrollStateListener(SnapHelperBase snapHelper) {
        super();
        this.snapHelper = snapHelper;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Callbacks with zero movement in both directions do not count as a scroll.
        if (dx != 0 || dy != 0) {
            scrolled = true;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolled) {
            // The flag is cleared before snapping, so the next snap needs new movement.
            scrolled = false;
            snapHelper.snapToTargetView();
        }
    }
}

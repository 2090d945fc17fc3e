/*
 * Snaps a RecyclerView so that a chosen child lines up after scrolling or flinging.
 * attachToRecyclerView registers this helper as the fling listener, adds mScrollListener, creates
 * the Scroller and snaps at once. A fling faster than the view's minimum goes to a smooth scroller
 * aimed at the adapter position from getFlingPosition. snapToTargetView instead smooth-scrolls by
 * the offset calculateDistanceToTarget gives for the view found by findSnapView. scroller and
 * recyclerView stay null until attachment, so fling methods need attachment first.
 */
package unnamed;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SnapHelperBase extends RecyclerView.OnFlingListener {

    public Scroller scroller;
    public RecyclerView recyclerView;
    /**
     * The same instance is added and later removed, so removeOnScrollListener finds it.
     */
    public final RecyclerView.OnScrollListener mScrollListener = new ScrollStateListener(this);

    /**
     * Returns without scrolling when detached, when there is no layout manager or when no snap
     * view exists, and skips smoothScrollBy when the offset is {0, 0}.
     */
    public void snapToTargetView() {
        if (recyclerView == null) return;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) return;
        View snapView = findSnapView(layoutManager);
        if (snapView == null) return;
        int[] distances = calculateDistanceToTarget(layoutManager, snapView);
        if (distances[0] != 0 || distances[1] != 0) {
            recyclerView.smoothScrollBy(distances[0], distances[1]);
        }
    }

    /**
     * recyclerView is not null-checked, since this is only registered while attached. Example:
     * with a minimum of 50 and velocities (0, -120), 120 > 50, so a snap is tried; returning false
     * lets RecyclerView fling normally.
     */
    @Override
    public boolean onFling(int velocityX, int velocityY) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) return false;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) return false;
        int minFlingVelocity = recyclerView.getMinFlingVelocity();
        return (Math.abs(velocityY) > minFlingVelocity || Math.abs(velocityX) > minFlingVelocity)
                && snapFromFling(layoutManager, velocityX, velocityY);
    }

    /**
     * Simulates a fling from (0, 0) with unbounded limits and returns the final offsets as {dx,
     * dy}; velocities (0, 0) give {0, 0}.
     */
    public int[] calculateFlingDistances(int velocityX, int velocityY) {
        int[] distances = new int[2];
        scroller.fling(0, 0, velocityX, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
        distances[0] = scroller.getFinalX();
        distances[1] = scroller.getFinalY();
        return distances;
    }

    /**
     * Consumes the fling only if the layout manager supplies scroll vectors, a scroller exists and
     * the target is not -1.
     */
    private boolean snapFromFling(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) return false;
        RecyclerView.SmoothScroller smoothScroller = createScroller(layoutManager);
        if (smoothScroller == null) return false;
        int targetPosition = getFlingPosition(layoutManager, velocityX, velocityY);
        if (targetPosition == -1) return false;
        smoothScroller.setTargetPosition(targetPosition);
        layoutManager.startSmoothScroll(smoothScroller);
        return true;
    }

    /**
     * Overridable hook that by default defers to createSmoothScroller.
     */
    public RecyclerView.SmoothScroller createScroller(RecyclerView.LayoutManager layoutManager) {
        return createSmoothScroller(layoutManager);
    }

    /**
     * Returns the adapter position to settle on for the given velocities, or -1 for none.
     */
    public abstract int getFlingPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY);

    /**
     * Returns null for layout managers without scroll vectors; otherwise needs an attached
     * recyclerView for its context.
     */
    @Deprecated
    public LinearSmoothScroller createSmoothScroller(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) return null;
        return new DpiScaleView(this, recyclerView.getContext());
    }

    /**
     * Re-attaching the same view does nothing, and null only detaches the old view. An existing
     * fling listener on the new view causes an IllegalStateException.
     */
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        if (this.recyclerView == recyclerView) return;
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(mScrollListener);
            this.recyclerView.setOnFlingListener(null);
        }
        this.recyclerView = recyclerView;
        if (this.recyclerView != null) {
            if (this.recyclerView.getOnFlingListener() != null)
                throw new IllegalStateException("An instance of OnFlingListener already set.");
            this.recyclerView.addOnScrollListener(mScrollListener);
            this.recyclerView.setOnFlingListener(this);
            // A new decelerating Scroller is made on each attach and is used by
            // calculateFlingDistances.
            scroller = new Scroller(this.recyclerView.getContext(), new DecelerateInterpolator());
            snapToTargetView();
        }
    }

    /**
     * Returns the {dx, dy} pixel offset that moves targetView to its snap spot; {0, 0} means it is
     * already aligned.
     */
    public abstract int[] calculateDistanceToTarget(RecyclerView.LayoutManager layoutManager, View targetView);
    /**
     * Returns the view to snap to, or null to skip snapping.
     */
    public abstract View findSnapView(RecyclerView.LayoutManager layoutManager);
}

/*
 * Drag callback for a SwipeLayout: it lets only the surface view or a bottom view be captured,
 * clamps each dragged view's position, moves the paired view as one of them moves, and reports the
 * release to the layout and its listeners. Its behaviour depends on two values read from the
 * layout: SwipeLayout.d, compared with Left, Right, Top and Bottom, and SwipeLayout.f, compared
 * with PullOut. closedOnTouch carries state from capture to release. The clamping bound is
 * SwipeLayout.e, the same value both drag-range methods return.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;

public class SwipeDragCallback extends DragHelper.Callback {

    /**
     * Set at each capture to whether the layout's open status was Close, then passed to
     * swipeLayout.c on release; it stays true until the first capture.
     */
    public boolean closedOnTouch = true;

    public final SwipeLayout swipeLayout;

    public SwipeDragCallback(SwipeLayout swipeLayout) {
        super();
        this.swipeLayout = swipeLayout;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // Any other child is refused, and closedOnTouch then keeps its earlier value.
        boolean result = child == swipeLayout.getSurfaceView()
                || swipeLayout.getBottomViews().contains(child);
        if (result) {
            closedOnTouch = (swipeLayout.getOpenStatus() == SwipeLayout.f.Close);
        }
        return result;
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        View surfaceView = swipeLayout.getSurfaceView();
        // Without a surface view nothing moves and the layout is not invalidated.
        if (surfaceView == null) return;
        View currentBottomView = swipeLayout.getCurrentBottomView();
        // These bounds are read before any view is moved below, so swipeLayout.b and swipeLayout.c
        // receive the surface's previous position.
        int evLeft = surfaceView.getLeft(),
                evRight = surfaceView.getRight(),
                evTop = surfaceView.getTop(),
                evBottom = surfaceView.getBottom();
        if (changedView == surfaceView) {
            // In PullOut the current bottom view follows the surface by the same delta,
            // horizontally for Left or Right and vertically otherwise.
            if (SwipeLayout.f(swipeLayout) == SwipeLayout.e.PullOut && currentBottomView != null) {
                if (SwipeLayout.d(swipeLayout) == SwipeLayout.b.Left || SwipeLayout.d(swipeLayout) == SwipeLayout.b.Right)
                    currentBottomView.offsetLeftAndRight(dx);
                else
                    currentBottomView.offsetTopAndBottom(dy);
            }
        } else if (swipeLayout.getBottomViews().contains(changedView)) {

            // A dragged bottom view in PullOut carries the surface by both dx and dy.
            if (SwipeLayout.f(swipeLayout) == SwipeLayout.e.PullOut) {
                surfaceView.offsetLeftAndRight(dx);
                surfaceView.offsetTopAndBottom(dy);
            } else {
                // Otherwise the bottom view is laid back at the rectangle from SwipeLayout.a, and
                // the drag delta moves the surface instead, kept from crossing the padding edge.
                // For example, Left with padding 0, surface left 10 and dx -30 gives -20, which is
                // clamped to 0.
                Rect rect = SwipeLayout.a(swipeLayout, SwipeLayout.d(swipeLayout));
                if (currentBottomView != null) {
                    currentBottomView.layout(rect.left, rect.top, rect.right, rect.bottom);
                }
                int newLeft = surfaceView.getLeft() + dx, newTop = surfaceView.getTop() + dy;
                if (SwipeLayout.d(swipeLayout) == SwipeLayout.b.Left && newLeft < swipeLayout.getPaddingLeft()) newLeft = swipeLayout.getPaddingLeft();
                else if (SwipeLayout.d(swipeLayout) == SwipeLayout.b.Right && newLeft > swipeLayout.getPaddingLeft() )
                    newLeft = swipeLayout.getPaddingLeft();
                else if (SwipeLayout.d(swipeLayout) == SwipeLayout.b.Top && newTop < swipeLayout.getPaddingTop()) newTop = swipeLayout.getPaddingTop();
                else if (SwipeLayout.d(swipeLayout) == SwipeLayout.b.Bottom && newTop  > swipeLayout.getPaddingTop())
                    newTop = swipeLayout.getPaddingTop();

                // The surface takes the layout's full measured size at its new position.
                surfaceView.layout(newLeft, newTop, newLeft + swipeLayout.getMeasuredWidth(), newTop + swipeLayout.getMeasuredHeight());
            }
        }
        // Runs after either branch, and also when the changed view is neither the surface nor a
        // bottom view.
        swipeLayout.b(evLeft, evTop, evRight, evBottom);
        swipeLayout.c(evLeft, evTop, dx, dy);
        swipeLayout.invalidate();
    }

    /**
     * For the surface with Left, left is kept between paddingLeft and paddingLeft plus
     * SwipeLayout.e: with padding 0 and e 200, 250 becomes 200 and -5 becomes 0. Right uses the
     * mirrored range below paddingLeft, and Top or Bottom pin it to paddingLeft.
     */
    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        if (child == swipeLayout.getSurfaceView()) {
            switch (SwipeLayout.d(swipeLayout)) {
                case Left:
                    if (left < swipeLayout.getPaddingLeft()) return swipeLayout.getPaddingLeft();
                    if (left > swipeLayout.getPaddingLeft() + SwipeLayout.e(swipeLayout)) return swipeLayout.getPaddingLeft() + SwipeLayout.e(swipeLayout);
                    break;
                case Right:
                    if (left > swipeLayout.getPaddingLeft() ) return swipeLayout.getPaddingLeft();
                    if (left < swipeLayout.getPaddingLeft() - SwipeLayout.e(swipeLayout))
                        return swipeLayout.getPaddingLeft() - SwipeLayout.e(swipeLayout);
                    break;
                case Top:
                case Bottom:
                    return swipeLayout.getPaddingLeft();
            }
        } else if (swipeLayout.getCurrentBottomView() == child) {
            // Only the current bottom view is clamped here. In PullOut, Left caps left at
            // paddingLeft and Right keeps it at least measuredWidth minus SwipeLayout.e, while Top
            // or Bottom pin it. Any other child keeps its requested left.
            switch (SwipeLayout.d(swipeLayout)) {
                case Left:
                    if (SwipeLayout.f(swipeLayout) == SwipeLayout.e.PullOut) {
                        if (left > swipeLayout.getPaddingLeft()) return swipeLayout.getPaddingLeft();
                    }
                    break;
                case Right:
                    if (SwipeLayout.f(swipeLayout) == SwipeLayout.e.PullOut) {
                        if (left < swipeLayout.getMeasuredWidth() - SwipeLayout.e(swipeLayout))
                            return swipeLayout.getMeasuredWidth() - SwipeLayout.e(swipeLayout);
                    }
                    break;
                case Top:
                case Bottom:
                    return swipeLayout.getPaddingLeft();
            }
        }
        return left;
    }

    /**
     * Vertical counterpart of the horizontal clamp: Top and Bottom take the roles of Left and
     * Right, and Left or Right pin top to paddingTop.
     */
    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        if (child == swipeLayout.getSurfaceView()) {
            switch (SwipeLayout.d(swipeLayout)) {
                case Top:
                    if (top < swipeLayout.getPaddingTop()) return swipeLayout.getPaddingTop();
                    if (top > swipeLayout.getPaddingTop() + SwipeLayout.e(swipeLayout)) return swipeLayout.getPaddingTop() + SwipeLayout.e(swipeLayout);
                    break;
                case Bottom:
                    if (top < swipeLayout.getPaddingTop() - SwipeLayout.e(swipeLayout)) return swipeLayout.getPaddingTop() - SwipeLayout.e(swipeLayout);
                    if (top > swipeLayout.getPaddingTop()) return swipeLayout.getPaddingTop();
                    break;
                case Left:
                case Right:
                    return swipeLayout.getPaddingTop();
            }
        } else {
            // Any child other than the surface lands here. Outside PullOut the test uses the
            // surface's top plus dy rather than top, and a missing surface counts as top 0.
            View surfaceView = swipeLayout.getSurfaceView();
            int evTop = surfaceView == null ? 0 : surfaceView.getTop();
            switch (SwipeLayout.d(swipeLayout)) {
                case Top:
                    if (SwipeLayout.f(swipeLayout) == SwipeLayout.e.PullOut) {
                        if (top > swipeLayout.getPaddingTop()) return swipeLayout.getPaddingTop();
                    } else {
                        if (evTop + dy < swipeLayout.getPaddingTop()) return swipeLayout.getPaddingTop();
                        if (evTop + dy > swipeLayout.getPaddingTop() + SwipeLayout.e(swipeLayout))
                            return swipeLayout.getPaddingTop() + SwipeLayout.e(swipeLayout);
                    }
                    break;
                case Bottom:
                    if (SwipeLayout.f(swipeLayout) == SwipeLayout.e.PullOut) {
                        if (top < swipeLayout.getMeasuredHeight() - SwipeLayout.e(swipeLayout))
                            return swipeLayout.getMeasuredHeight() - SwipeLayout.e(swipeLayout);
                    } else {
                        // Example: paddingTop 0, e 100, surface top -40 and dy -70 give -110,
                        // which is clamped to -100.
                        if (evTop + dy >= swipeLayout.getPaddingTop()) return swipeLayout.getPaddingTop();
                        if (evTop + dy <= swipeLayout.getPaddingTop() - SwipeLayout.e(swipeLayout))
                            return swipeLayout.getPaddingTop() - SwipeLayout.e(swipeLayout);
                    }
                    break;
                case Left:
                case Right:
                    return swipeLayout.getPaddingTop();
            }
        }
        return top;
    }

    @Override
    public void onViewReleased(View releasedChild, float xVel, float yVel) {
        // Every listener from SwipeLayout.g gets the release velocities before swipeLayout.c acts
        // on them; each entry is cast to SwipeListener.
        for (Object l : SwipeLayout.g(swipeLayout)) {
            ((SwipeListener) l).onSwipe(swipeLayout, xVel, yVel);
        }
        swipeLayout.c(xVel, yVel, closedOnTouch);
        swipeLayout.invalidate();
    }

    @Override
    public int getViewHorizontalDragRange(View child) {
        // Both drag-range methods return SwipeLayout.e for every child.
        return SwipeLayout.e(swipeLayout);
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        return SwipeLayout.e(swipeLayout);
    }
}

/*
 * Gives RecyclerView layout code the measurements along one axis, such as starts, ends, sizes and
 * padding, without branching on orientation. createOrientationHelper picks the horizontal or
 * vertical subclass, and the subclasses supply the measurements. mLastTotalSpace lets callers see
 * how much the available space has changed since a size was stored there.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class OrientationHelper {
    /**
     * Sentinel meaning no total space has been stored yet; a measured size never takes this value.
     */
    private static final int INVALID_SIZE = Integer.MIN_VALUE;
    public final RecyclerView.LayoutManager mLayoutManager;
    /**
     * Starts at the sentinel; code outside this class must store getTotalSpace() here before
     * getTotalSpaceChange reports a difference.
     */
    public int mLastTotalSpace = INVALID_SIZE;
    public final Rect mTmpRect = new Rect();

    // The helper parameter is not used.
    public OrientationHelper(RecyclerView.LayoutManager layoutManager, VerticalHelper verticalHelper) {
        this.mLayoutManager = layoutManager;
    }

    public static OrientationHelper createOrientationHelper(RecyclerView.LayoutManager layoutManager, int orientation) {
        switch (orientation) {
            case RecyclerView.HORIZONTAL:
                return new HorizontalHelper(layoutManager);
            case RecyclerView.VERTICAL:
                return new VerticalHelper(layoutManager);
            default:
                // Any value other than the two RecyclerView orientation constants is rejected.
                throw new IllegalArgumentException("invalid orientation");
        }
    }

    public abstract int getDecoratedEnd(View view);

    public abstract int getDecoratedEndWithMargin(View view);

    public abstract int getDecoratedMeasurement(View view);

    public abstract int getDecoratedMeasurementInOther(View view);

    public abstract int getDecoratedStart(View view);

    public abstract int getEnd();

    public abstract int getEndAfterPadding();

    public abstract int getEndPadding();

    public abstract int getMode();

    public abstract int getStartAfterPadding();

    public abstract int getTotalSpace();

    public abstract int getTotalSpaceWithPadding();

    public int getTotalSpaceChange() {
        // Returns 0 until a size has been stored, then the change since that size. For example,
        // 800 stored and 1000 now gives 200; shrinking gives a negative value.
        return INVALID_SIZE == this.mLastTotalSpace ? 0 : getTotalSpace() - this.mLastTotalSpace;
    }

    public abstract int getTransformedEndWithDecoration(View view);

    public abstract void offsetChildren(int i);
}

/*
 * Orders items by their bounds: top edge first, then left, then bottom, then right, with the
 * horizontal comparisons reversed for right-to-left layouts.
 */
package unnamed;

import android.graphics.Rect;

import java.util.Comparator;

public class RectComparator<T> implements Comparator<T> {
    public final BoundsAdapter<T> mAdapter;
    public final boolean mIsRtl;
    public final Rect rectA = new Rect();
    public final Rect rectB = new Rect();

    public RectComparator(boolean isRtl, BoundsAdapter<T> adapter) {
        this.mIsRtl = isRtl;
        this.mAdapter = adapter;
    }

    @Override // java.util.Comparator
    public int compare(T t, T t2) {
        // The two scratch Rects are reused on every call, so one comparator must not compare on
        // two threads at once; the adapter must be a DefaultBoundsAdapter to pass the casts.
        Rect rect = this.rectA;
        Rect rect2 = this.rectB;
        ((DefaultBoundsAdapter) this.mAdapter).obtainBounds(t, rect);
        ((DefaultBoundsAdapter) this.mAdapter).obtainBounds(t2, rect2);
        int i = rect.top;
        int i2 = rect2.top;
        if (i < i2) {
            return -1;
        }
        if (i > i2) {
            return 1;
        }
        // For example, with equal tops and lefts of 10 and 20, left-to-right returns -1 and
        // right-to-left returns 1.
        int i3 = rect.left;
        int i4 = rect2.left;
        if (i3 < i4) {
            return this.mIsRtl ? 1 : -1;
        }
        if (i3 > i4) {
            return !this.mIsRtl ? 1 : -1;
        }
        int i5 = rect.bottom;
        int i6 = rect2.bottom;
        if (i5 < i6) {
            return -1;
        }
        if (i5 > i6) {
            return 1;
        }
        int i7 = rect.right;
        int i8 = rect2.right;
        if (i7 < i8) {
            return this.mIsRtl ? 1 : -1;
        }
        if (i7 > i8) {
            return !this.mIsRtl ? 1 : -1;
        }
        return 0;
    }
}

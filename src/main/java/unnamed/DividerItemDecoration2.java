/*
 * Draws a theme-supplied divider after each visible RecyclerView child and reserves space for it.
 * getItemOffsets adds the divider's intrinsic height below each item (vertical) or its width to
 * the right (horizontal). onDraw paints the divider into that same strip, so both methods depend
 * on the same divider and orientation. If the theme supplies no drawable, no space is reserved and
 * nothing is drawn.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration2 extends RecyclerView.ItemDecoration {

    /**
     * The single theme attribute resolved in the constructor; its drawable is read at index 0 of
     * the returned TypedArray.
     */
    public static final int[] ATTRS = new int[]{16843284};

    public Drawable divider;
    /**
     * Scratch output rectangle reused for every child in each draw pass; its contents hold only
     * for the current loop iteration.
     */
    public final Rect bounds = new Rect();
    public int orientation;

    public DividerItemDecoration2(Context context, int orientation) {
        TypedArray attributes = context.obtainStyledAttributes(ATTRS);
        divider = attributes.getDrawable(0);
        attributes.recycle();
        // The check runs after the theme lookup, so an orientation other than HORIZONTAL or
        // VERTICAL throws IllegalArgumentException only after the drawable has been read.
        if (orientation != LinearLayout.HORIZONTAL && orientation != LinearLayout.VERTICAL)
            throw new IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() == null || divider == null)
            return;
        if (orientation == LinearLayout.VERTICAL)
            drawVertical(canvas, parent);
        else
            drawHorizontal(canvas, parent);
    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        // The padding clip below is undone by the matching restore, so later drawing on this
        // canvas is not clipped.
        canvas.save();
        int left;
        int right;

        // With clipToPadding set, dividers span only the padded width and are clipped to the
        // padded area; otherwise they span the full width.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            // Rounded translation keeps the divider on animating items; for example bounds.bottom
            // 200 with translationY 3.6 gives bottom 204, and a 2px divider covers 202 to 204.
            final int bottom = bounds.bottom + Math.round(child.getTranslationY());
            final int top = bottom - divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
        canvas.restore();
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        canvas.save();
        int top;
        int bottom;

        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);
            // Mirrors the vertical case along x: the divider fills the rightmost intrinsic-width
            // pixels of the translated decorated bounds.
            final int right = bounds.right + Math.round(child.getTranslationX());
            final int left = right - divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (orientation == LinearLayout.VERTICAL)
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        else
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
    }
}

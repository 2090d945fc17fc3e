/*
 * Draws the theme's list divider between RecyclerView items. Orientation 1 reserves the divider's
 * height below each item, and 0 reserves its width to the right. onDraw paints one divider per
 * child in the matching place, using the offsets from getItemOffsets.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

  public static final int[] ATTRS = new int[]{
      android.R.attr.listDivider
  };

  public int orientation;
  public final Drawable divider;


  public DividerItemDecoration(Context context, int orientation) {
    // Reads android:attr/listDivider from the context's theme and recycles the TypedArray once the
    // drawable is taken.
    final TypedArray a = context.obtainStyledAttributes(ATTRS);
    divider = a.getDrawable(0);
    a.recycle();
    // Only 0 and 1 are accepted, and any other value throws.
    if (orientation == 1 || orientation == 0) {
      this.orientation = orientation;
    } else {
      throw new IllegalArgumentException("invalid orientation");
    }
  }

  public void drawVertical(Canvas canvas, RecyclerView parent) {
    throw null;
  }

  /**
   * Draws the dividers between child views.
   *
   * @param c The Canvas onto which dividers will be drawn
   * @param parent The RecyclerView onto which dividers are being added
   */
  @Override
  public void onDraw(Canvas c, RecyclerView parent) {
    if (orientation == 1) {
      drawVertical(c, parent);
    } else {
      // The divider spans the parent's height inside its top and bottom padding.
      final int top = parent.getPaddingTop();
      final int bottom = parent.getHeight() - parent.getPaddingBottom();

      ViewBinder.forEachChild(parent, child -> {
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Starts after the child's right edge and margin, following its translation. For example,
        // right 100, margin 4 and translationX 2.4 give left 106, and a divider 10 wide gives
        // right 116.
        final int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
        final int right = left + divider.getIntrinsicWidth();
        divider.setBounds(left, top, right, bottom);
        divider.draw(c);
      });
    }
  }

  @Override
  public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
    if (orientation == 1) {
      // Orientation 1 adds space below each item, and 0 adds space to its right.
      outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    } else {
      outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
    }
  }
}

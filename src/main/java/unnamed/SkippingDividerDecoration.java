package unnamed;

import android.content.Context;
import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a separator below each item in a recycler view, skipping the header.
 */

public class SkippingDividerDecoration extends DividerItemDecoration {

    public SkippingDividerDecoration(Context context) {
        super(context, 1);
    }

    @Override
    public void drawVertical(Canvas canvas, RecyclerView parent) {
        ViewBinder.forEachChild(parent, child -> {
            // Skip headers
            if (parent.getChildViewHolder(child) instanceof TimerAlarmAdapter.HeaderViewHolder) {
                return;
            }

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            final int left = child.getLeft();
            final int right = child.getWidth() + child.getPaddingRight();
            // Starts below the child's bottom margin and adds its translationY, so the divider
            // moves with animating items.
            final int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            final int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        });
    }
}

/*
 * Handles a long press by calling SwipeLayout's static i method with the stored layout.
 */
package unnamed;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;

public class SwipeLongClickListener implements View.OnLongClickListener
{
    public final SwipeLayout layout;


    public SwipeLongClickListener(final SwipeLayout layout)
    {
        this.layout = layout;
    }


    @Override
    public boolean onLongClick(final View v)
    {
        SwipeLayout.i(layout);
        // Returning true consumes the long press, so Android does not go on to fire a normal click
        // for it.
        return true;
    }
}

/*
 * Handles an action on a ViewPager2 by passing the page index one below the current item to the
 * stored callback's vd method.
 */
package unnamed;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public class PreviousPageAction implements ActionHandler {
  public final ViewPager2.f callback;

  public PreviousPageAction(final ViewPager2.f callback) {
    this.callback = callback;
  }

  @Override
  public boolean onAction(final View view, final ActionHandler.ActionContext context) {
    // The view must be a ViewPager2, otherwise this cast throws ClassCastException.
    final ViewPager2 viewPager = (ViewPager2) view;
    // No lower bound is checked: on item 0 the value passed is -1.
    this.callback.vd(viewPager.getCurrentItem() - 1);
    return true;
  }
}

/*
 * Pager listener whose m callback clears the pager's focus and, if focus still lies within the
 * pager, calls requestFocus(2) on its Yd field.
 */
package unnamed;

import androidx.viewpager2.widget.ViewPager2;

public class PageScrollFocusListener extends ViewPager2.e {
    public final ViewPager2 pager;

    public PageScrollFocusListener(ViewPager2 pager) {
        this.pager = pager;
    }

    @Override
    public void m(int state) {
        this.pager.clearFocus();
        if (this.pager.hasFocus()) {
            this.pager.Yd.requestFocus(2);
        }
    }
}

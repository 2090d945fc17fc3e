/*
 * Observes pager data changes, and on each change sets the pager's tA flag and its zA's Hta flag
 * to true.
 */
package unnamed;

import androidx.viewpager2.widget.ViewPager2;

public class PagerDataObserver extends ViewPager2.c {
    public final ViewPager2 viewPager;

    public PagerDataObserver(ViewPager2 viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void onChanged() {
        viewPager.tA = true;
        viewPager.zA.Hta = true;
    }
}

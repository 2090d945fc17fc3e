/*
 * Forwards each onChanged notification to the outer object's kr method; the superclass receives
 * null.
 */
package unnamed;

import androidx.viewpager2.widget.ViewPager2;

public class ViewPagerDataSetObserver extends ViewPager2.c {
    public final ViewPager2.f outer;

    public ViewPagerDataSetObserver(ViewPager2.f outer) {
        super(null);
        this.outer = outer;
    }

    @Override
    public void onChanged() {
        outer.kr();
    }
}

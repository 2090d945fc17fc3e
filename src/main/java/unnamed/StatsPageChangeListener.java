package unnamed;

import androidx.viewpager2.widget.ViewPager2;

import com.torvodor.app.ui.stats.StatsActivity;

public class StatsPageChangeListener extends ViewPager2.OnPageChangeCallback {

    public final StatsActivity activity;

    public StatsPageChangeListener(StatsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * onPageSelected refreshes the activity's reports on every call, whatever the argument. The other callbacks
     * do nothing.
     */
    @Override
    public void onPageSelected(int i) {
        StatsActivity.refreshReports(activity);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}

package unnamed;

import androidx.viewpager2.widget.ViewPager2;

import com.torvodor.app.ui.help.AlarmTutorialActivity;

/**
 * Tells the alarm tutorial which page the user has moved to.
 */
public class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final AlarmTutorialActivity activity;

    public PageChangeListener(AlarmTutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.onPageSelected(position);
    }
}

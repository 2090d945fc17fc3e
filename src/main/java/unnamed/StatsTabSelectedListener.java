/*
 * Tab listener that calls onReportDropdownPressed on its StatsActivity whenever a tab becomes
 * selected; unselecting a tab and reselecting the current one do nothing.
 */
package unnamed;

import com.google.android.material.tabs.TabLayout;
import com.torvodor.app.ui.stats.StatsActivity;

public class StatsTabSelectedListener implements TabLayout.OnTabSelectedListener {

    public final StatsActivity activity;

    public StatsTabSelectedListener(StatsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab fVar) {
    }

    /**
     * The selected tab is not inspected, so every tab triggers the same action.
     */
    @Override
    public void onTabSelected(TabLayout.Tab fVar) {
        this.activity.onReportDropdownPressed();
    }

    @Override
    public void onTabReselected(TabLayout.Tab fVar) {
    }

}

package unnamed;

import com.google.android.material.tabs.TabLayout;
import com.torvodor.app.ui.stats.StatsActivity;

public class StatsTabSelectedListener implements TabLayout.c {

    public final StatsActivity activity;

    public StatsTabSelectedListener(StatsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(TabLayout.f fVar) {
    }

    /**
     * This is the only callback that acts: it calls onReportDropdownPressed. The other two ignore
     * the tab.
     */
    @Override
    public void b(TabLayout.f fVar) {
        this.activity.onReportDropdownPressed();
    }

    @Override
    public void c(TabLayout.f fVar) {
    }

}

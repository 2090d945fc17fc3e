/*
 * Shows a set of reports as swipeable pages under a tab strip inside a navigation-drawer activity.
 * One static list of report kinds drives everything: the adapter's page count, its fragments and
 * stable ids, the tab titles, the drawer's checked item, and the mapping from drawer items and
 * intent extras to page positions. The list is built once when the class loads and is filtered by
 * a config flag. onCreate only finds the pager and tabs. onPostCreate wires the adapter, tab
 * mediator and listeners, then picks the starting page from the launch intent, and onNewIntent
 * picks a page again when a clear-top intent from createIntent reaches this instance.
 */
package com.torvodor.app.ui.stats;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.viewpager2.widget.ViewPager2;

import com.freestylelibre2.app.ca.R;
import com.google.android.material.tabs.TabLayout;
import com.torvodor.app.core.App;
import com.torvodor.app.ui.HomeActivity;
import com.torvodor.app.ui.logbook.LogbookListActivity;
import com.torvodor.app.ui.reminders.ReminderListActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AlarmUtilsKt;
import unnamed.AlertDialogHelper;
import unnamed.AppComponent;
import unnamed.Analytics;
import unnamed.BaseFragment;
import unnamed.BaseSensorActivity;
import unnamed.BaseStatsFragmentImpl;
import unnamed.ComponentHolder;
import unnamed.ConfigKey;
import unnamed.DailyGraphFragment;
import unnamed.DailyPatternsFragment;
import unnamed.DialogFactory;
import unnamed.DrawerActivity;
import unnamed.EstimatedA1cFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import unnamed.FslEventBundle;
import unnamed.GlucoseColumnChartFragment;
import unnamed.GlucoseUnit;
import unnamed.Logger;
import unnamed.LowGlucoseFragment;
import unnamed.Provider2;
import unnamed.ReportFragment;
import unnamed.StatsPageChangeListener;
import unnamed.StatsTabSelectedListener;
import com.google.android.material.tabs.TabLayoutMediator;
import unnamed.TimeInTargetFragment;
import unnamed.WebViewClientType;
import unnamed.WebViewLauncher;

@BaseSensorActivity.RequiresNfc
@BaseSensorActivity.MenuResource(R.menu.default_menu)
public class StatsActivity extends DrawerActivity {

    /**
     * Assigned in onCreate and used from onPostCreate on; null before onCreate has run.
     */
    public ViewPager2 reportPager;
    public TabLayout reportTabs;

    /**
     * Page position i, tab i and REPORT_TYPES.get(i) all refer to the same report, in enum
     * declaration order.
     */
    public static final List<ReportType> REPORT_TYPES;

    static {
        // Arrays.asList returns a fixed-size list, so calling remove on it directly would throw
        // UnsupportedOperationException.
        List<ReportType> reportTypes = Arrays.asList(ReportType.values());

        // The flag is read only once, during class initialisation, so a later change to it does
        // not alter the page list while the class stays loaded.
        if (!App.appState.isEnabled(ConfigKey.EnableEstimatedA1cReport)) {
            // Copying into an ArrayList makes the list resizable so the estimated A1c report can
            // be removed from it.
            reportTypes = new ArrayList<>(reportTypes);
            reportTypes.remove(ReportType.ESTIMATED_A1C);
        }

        REPORT_TYPES = reportTypes;
    }

    /**
     * Static helper that calls syncCheckedItem on the given activity; the overridden
     * getCheckedMenuId reports the menu id of the page now showing.
     */
    public static void refreshReports(StatsActivity activity) {
        activity.syncCheckedItem();
    }

    /**
     * reportId is a drawer menu id (an R.id.navigation_item_* value), not a page index. CLEAR_TOP
     * removes activities above an existing instance in the task, and selectReportFromIntent later
     * turns the id into a page.
     */
    public static Intent createIntent(Context context, int reportId) {
        return new Intent(context, StatsActivity.class)
                .putExtra("reportId", reportId)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    public int getCheckedMenuId() {
        // Looks up the current pager position in REPORT_TYPES and returns that report's menu id,
        // so the drawer can mark the matching item.
        return REPORT_TYPES.get(reportPager.getCurrentItem()).id;
    }

    @Override
    public void handleNavigationItem(MenuItem item) {
        // Menu order separates the two kinds of item. An item with order above 0 switches tab and
        // pager in place, and its id must be in REPORT_TYPES or indexOfMenuItem throws. Any other
        // item starts another screen.
        boolean isPage = item.getOrder() > 0;
        if (isPage) {
            // Both the tab and the pager are moved to the same index, and the pager scrolls there
            // smoothly.
            reportTabs.getTabAt(indexOfMenuItem(item)).select();
            reportPager.setCurrentItem(indexOfMenuItem(item), true);
        } else {
            trackNavigationItem(item);
            Intent intent;
            // Report ids that reach this branch have order 0 or less. They go through
            // createIntent, so the page is chosen from the intent's reportId.
            switch (item.getItemId()) {
                case R.id.navigation_item_daily_graph:
                case R.id.navigation_item_average_glucose:
                case R.id.navigation_item_estimated_a1c:
                case R.id.navigation_item_time_in_target:
                case R.id.navigation_item_sensor_usage:
                case R.id.navigation_item_low_glucose:
                case R.id.navigation_item_daily_patterns: {
                    intent = StatsActivity.createIntent(this, item.getItemId());
                    Logger.LOG.d("StartingActvity: %s", intent);
                    startActivity(intent);
                    break;
                }

                case R.id.navigation_item_reminders: {
                    intent = ReminderListActivity.newIntent(this);
                    Logger.LOG.d("StartingActvity: %s", intent);
                    startActivity(ReminderListActivity.newIntent(this));
                    break;
                }

                case R.id.navigation_item_share:
                    // Share is blocked while the timestamp stored under this key is nonzero. A
                    // missing key reads as the default 0, so share then stays available.
                    if (App.prefs.getLong("last_newyu_error_stamp", 0) != 0) {
                        AlertDialogHelper.showDialogByResId(this, 0, R.string.feature_unavailable, 0, DialogFactory.dismissListener)
                                .show();
                        break;
                    }

                    // Connected apps open in the web view launcher, titled from menuConnectedApps
                    // and using the CONNECTED_APPS client type.
                    intent = WebViewLauncher.createUrlIntent(this, "", getString(R.string.menuConnectedApps),
                            WebViewClientType.CONNECTED_APPS);
                    Logger.LOG.d("StartingActvity: %s", intent);
                    startActivity(intent);
                    break;

                case R.id.navigation_item_logbook:
                    intent = LogbookListActivity.createListIntent(this);
                    Logger.LOG.d("StartingActvity: %s", intent);
                    startActivity(LogbookListActivity.createListIntent(this));
                    break;

                case R.id.navigation_item_order_sensor:
                    String orderSensorUrl = App.appState.getString(ConfigKey.OrderSensorsUrl);

                    if (orderSensorUrl != null) {
                        if (!orderSensorUrl.startsWith("https://") && !orderSensorUrl.startsWith("http://")) {
                            orderSensorUrl = "https://" + orderSensorUrl;
                        }
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(orderSensorUrl));
                        Logger.LOG.d("StartingActvity: %s", intent);
                        startActivity(intent);
                    } else {
                        Logger.LOG.e("Missing ConfigTag.OrderSensorsUrl");
                    }
                    break;

                case R.id.navigation_item_alarms: {
                    AlarmUtilsKt.startAlarmsScreen(this);
                    break;
                }

                // Any id not matched above, including unknown ones, leads to the home screen.
                default:
                    intent = HomeActivity.IntentFactory.createIntent(this);
                    Logger.LOG.d("StartingActvity: %s", intent);
                    startActivity(HomeActivity.IntentFactory.createIntent(this));
                    break;
            }
        }
    }

    /**
     * Linear search by menu id that returns the pager position. It throws IllegalStateException
     * when the id is not among the current reports, for example the estimated A1c item while that
     * report is filtered out.
     */
    public static int indexOfMenuItem(MenuItem item) {
        for (int i = 0; i < REPORT_TYPES.size(); i++) {
            if (REPORT_TYPES.get(i).id == item.getItemId())
                return i;
        }
        throw new IllegalStateException();
    }

    /**
     * A missing reportId reads as 0 and matches no report, so orElse(0) selects the first page.
     * For a matching report, its enum ordinal is passed to the pager as the position.
     */
    public final void selectReportFromIntent(Intent intent) {
        int reportId = intent.getExtras().getInt("reportId", 0);
        int selected = REPORT_TYPES.stream()
                .filter(reportType -> reportType.id == reportId)
                .findFirst()
                .map(Enum::ordinal)
                .orElse(0);

        reportPager.setCurrentItem(selected, true);
    }

    /**
     * Dispatches one analytics event named after the report now shown. An id with no case sends
     * nothing. dataStore must be an Analytics instance for the cast to succeed.
     */
    public void onReportDropdownPressed() {
        switch (REPORT_TYPES.get(reportPager.getCurrentItem()).id) {
            case R.id.navigation_item_daily_graph:
                ((FslEventBundle) ((Analytics) dataStore).createEvent("didPress_reportsDropDown_dailyGraph")).dispatch();
                break;
            case R.id.navigation_item_average_glucose:
                ((FslEventBundle) ((Analytics) dataStore).createEvent("didPress_reportsDropDown_averageGlucose")).dispatch();
                break;
            case R.id.navigation_item_estimated_a1c:
                ((FslEventBundle) ((Analytics) dataStore).createEvent("didPress_reportsDropDown_estimatedA1c")).dispatch();
                break;
            case R.id.navigation_item_time_in_target:
                ((FslEventBundle) ((Analytics) dataStore).createEvent("didPress_reportsDropDown_timeInTarget")).dispatch();
                break;
            case R.id.navigation_item_sensor_usage:
                ((FslEventBundle) ((Analytics) dataStore).createEvent("didPress_reportsDropDown_sensorUsage")).dispatch();
                break;
            case R.id.navigation_item_low_glucose:
                ((FslEventBundle) ((Analytics) dataStore).createEvent("didPress_reportsDropDown_lowGlucoseEvents")).dispatch();
                break;
            case R.id.navigation_item_daily_patterns:
                ((FslEventBundle) ((Analytics) dataStore).createEvent("didPress_reportsDropDown_dailyPatterns")).dispatch();
                break;
            default:
                break;
        }
    }

    /**
     * Only looks up views; the pager adapter, tabs and listeners are wired in onPostCreate after
     * super.onPostCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stats_activity);

        reportPager = findViewById(R.id.pager);
        reportTabs = findViewById(R.id.tabLayoutReports);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        selectReportFromIntent(intent);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The adapter has to be set before TabLayoutMediator.attach, which throws if the
        // ViewPager2 has no adapter.
        reportPager.setAdapter(new ReportPagerAdapter(this));
        reportPager.registerOnPageChangeCallback(new StatsPageChangeListener(this));

        // On attach the mediator creates one tab per page, titled from the string resource of that
        // position's report.
        new TabLayoutMediator(reportTabs, reportPager, (tab, position) -> {
            tab.setText(getString(REPORT_TYPES.get(position).title));
        }).attach();

        reportTabs.addOnTabSelectedListener(new StatsTabSelectedListener(this));

        // Custom tab views can only be set after attach, because the tabs exist only from then on;
        // a null tab is skipped.
        for (int i = 0; i < reportTabs.getTabCount(); i++) {
            TabLayout.Tab tab = reportTabs.getTabAt(i);

            if (tab != null)
                tab.setCustomView(R.layout.custom_tab_text);
        }

        // Only on a fresh start. On recreation the pager restores its own position, which reading
        // the intent again would overwrite.
        if (savedInstanceState == null)
            selectReportFromIntent(getIntent());
    }

    /**
     * Stable item ids are the report menu ids. containsItem has to accept exactly the ids
     * getItemId returns, so both read REPORT_TYPES.
     */
    public class ReportPagerAdapter extends FragmentStateAdapter {

        public ReportPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        /**
         * Builds the fragment by class name with null arguments. Every class listed in ReportType
         * must be a ReportFragment, or the cast throws ClassCastException.
         */
        @Override
        public BaseFragment createFragment(int position) {
            return (ReportFragment) BaseFragment.instantiate(
                    StatsActivity.this,
                    REPORT_TYPES.get(position).fragmentClassName,
                    null
            );
        }

        @Override
        public int getItemCount() {
            return REPORT_TYPES.size();
        }

        /**
         * Menu ids are distinct resource ids, so each report keeps its own fragment state however
         * positions shift.
         */
        @Override
        public long getItemId(int position) {
            return REPORT_TYPES.get(position).id;
        }

        @Override
        public boolean containsItem(long itemId) {
            for (ReportType reportType : REPORT_TYPES) {
                if (reportType.id == itemId) {
                    return true;
                }
            }

            return false;
        }

    }

    /**
     * Each constant ties a drawer menu id, a tab title string and a fragment class together;
     * declaration order is the tab order.
     */
    private enum ReportType {

        DAILY_PATTERNS(R.id.navigation_item_daily_patterns, R.string.navigation_drawer_daily_patterns, DailyPatternsFragment.class),
        TIME_IN_TARGET_COLUMN(R.id.navigation_item_time_in_target, R.string.navigation_drawer_time_in_target, TimeInTargetFragment.class),
        LOW_GLUCOSE(R.id.navigation_item_low_glucose, R.string.navigation_drawer_low_glucose, LowGlucoseFragment.class),
        AVERAGE_GLUCOSE(R.id.navigation_item_average_glucose, R.string.navigation_drawer_average_glucose, GlucoseColumnChartFragment.class),
        DAILY_GRAPH(R.id.navigation_item_daily_graph, R.string.navigation_drawer_daily_graph, DailyGraphFragment.class),
        ESTIMATED_A1C(R.id.navigation_item_estimated_a1c, R.string.navigation_drawer_estimated_a1c, EstimatedA1cFragment.class),
        SENSOR_USAGE(R.id.navigation_item_sensor_usage, R.string.navigation_drawer_sensor_usage, BaseStatsFragmentImpl.class);

        public final int id;
        public final int title;
        public final String fragmentClassName;

        ReportType(int id, int title, Class<?> fragmentType) {
            this.id = id;
            this.title = title;
            // Stored as a name because createFragment instantiates fragments by class name.
            this.fragmentClassName = fragmentType.getCanonicalName();
        }

    }

    /**
     * Copies objects from the component into base-class fields, and the component must be an
     * AppComponent or the cast throws. Fields assigned from get() hold an instance fetched once
     * here; the others hold the provider or setting object itself. currentIntent and
     * homeIntentSupplier both receive notificationIntent.
     */
    @Override
    public void inject(ComponentHolder component) {
        AppComponent appComponent = (AppComponent) component;
        this.navigation = appComponent.jobSessionProvider.get();
        this.clock = appComponent.timeFunctionsProvider.get();
        this.layoutProvider = appComponent.jobFactoryProvider.get();
        this.sensorType = appComponent.trendSetting;
        this.agreementService = appComponent.webApiProvider.get();
        this.pendingTouVersion = appComponent.intProvider.get();
        this.pendingPnVersion = appComponent.intTwoProvider.get();
        this.lastAgreementCheck = appComponent.longProvider.get();
        this.currentIntent = appComponent.notificationIntent;
        this.pendingAgreements = appComponent.countMapProvider;
        this.alarmDefaultsApplied = appComponent.pendingFlagProvider.get();
        this.networkTimeEnabled = appComponent.pendingFlag;
        Provider2<GlucoseUnit> glucoseUnitProvider = appComponent.glucoseUnitSetting;
        this.userSession = appComponent.uploadRequestProvider.get();
        this.dataStore = appComponent.preferenceProvider.get();
        this.sensorSession = appComponent.timerProvider.get();
        this.appSettings = appComponent.uploadHelperProvider.get();
        this.uploadWorker = appComponent.uploadWorkerProvider.get();
        this.firstName = appComponent.noteProvider.get();
        this.lastName = appComponent.tagProvider.get();
        this.homeIntentSupplier = appComponent.notificationIntent;
    }
}

/*
 * Runs the alarm tutorial as a ViewPager2 of TutorialPage slides, or skips it and forwards to
 * AlarmsSettingsActivity. onCreate decides which: the pager is built only when the tutorial was
 * never completed or the caller passed navigateToSettings false, and otherwise the intent is
 * redirected and may carry a notification type. Once shown, the next button, the back key and
 * swipes all move the pager. onPageSelected, given each selected position, records it in
 * currentPage, sends analytics events and relabels the button. Permission and activity results go
 * to PermissionAndDozeCallbacks through a fresh LocationPermissions built from the injected
 * navigator and settingsRouter.
 */
package com.torvodor.app.ui.help;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.freestylelibre2.app.ca.R;
import com.torvodor.app.ui.alarm.AlarmsSettingsActivity;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import unnamed.AlarmStore;
import unnamed.AlarmsManager;
import unnamed.AlarmUtilsKt;
import unnamed.Analytics;
import unnamed.AppComponent;
import unnamed.AppPrefs;
import unnamed.BaseActivity;
import unnamed.BatteryOptimizationChecker;
import unnamed.BleSensorConnector;
import unnamed.ComponentHolder;
import unnamed.DialogFactory;
import unnamed.FslEventBundle;
import unnamed.GlucoseAlarmType;
import unnamed.GlucoseUnit;
import unnamed.JobHelpers;
import kotlinx.coroutines.CoroutineScope;
import unnamed.LocationPermissions;
import unnamed.Logger;
import unnamed.PageChangeListener;
import unnamed.PermissionAndDozeCallbacks;
import unnamed.Provider2;
import unnamed.ScreenId;
import unnamed.ToolbarConfig;
import unnamed.TutorialPage;
import unnamed.TutorialPagerAdapter;
import unnamed.ViewBinder;

public class AlarmTutorialActivity extends BaseActivity {
    /**
     * Coroutine scope named after the activity. It is created in the constructor, passed to
     * ViewBinder when views are shown or hidden, and cancelled in onDestroy.
     */
    public CoroutineScope logger;
    public ViewPager2 pager;
    public TutorialPagerAdapter pagerAdapter;
    public Button nextButton;
    public DotsIndicator pageIndicator;
    /**
     * Read from the finishOnDone extra in onCreate. When true, the page indicator replaces the
     * next button and reaching the last page opens no dialog.
     */
    public boolean finishOnDone;
    /**
     * Position of the previously selected page. It starts at 0 and is compared with each new
     * position to choose the slide direction event.
     */
    public int currentPage;
    /**
     * navigator and settingsRouter are read only by createActivityDelegate, so they must be
     * injected before any permission or activity result arrives.
     */
    public BleSensorConnector navigator;
    public AlarmsManager settingsRouter;
    /**
     * Cast to Analytics in onPageSelected to create the tutorial events.
     */
    public AlarmStore analyticsTracker;

    public AlarmTutorialActivity() {
        // The scope is built before onCreate, so it exists for every ViewBinder call and for the
        // cancel in onDestroy.
        this.logger = JobHelpers.createNamedJobUi("AlarmTutorialActivity");
    }

    /**
     * Builds a new LocationPermissions on every call from the current navigator and
     * settingsRouter, tagged with the alarm tutorial screen id. No delegate instance is kept
     * between calls.
     */
    private LocationPermissions createActivityDelegate() {
        return new LocationPermissions(this, this, navigator, settingsRouter, null, null, null, ScreenId.ALARM_TUTORIAL_ACTIVITY);
    }

    /**
     * Packs the three launch options as boolean extras. Readers apply their own defaults when an
     * extra is absent: finishOnDone false, navigateToSettings true, comingFromHelpMenu false.
     */
    public static Intent createIntent(Context context, boolean finishOnDone, boolean navigateToSettings, boolean comingFromHelpMenu) {
        Intent putExtra = new Intent(context, AlarmTutorialActivity.class).putExtra("finishOnDone", finishOnDone).putExtra("navigateToSettings", navigateToSettings).putExtra("comingFromHelpMenu", comingFromHelpMenu);
        return putExtra;
    }

    /**
     * Read from the intent on each call. A restart through onConfigurationChanged reuses the same
     * intent, so it keeps the value.
     */
    public final boolean isComingFromHelpMenu() {
        return getIntent().getBooleanExtra("comingFromHelpMenu", false);
    }

    public void goToPreviousPage() {
        pager.setCurrentItem(pager.getCurrentItem() - 1);
    }

    /**
     * Advances one page from the next button. On the last page, when finishOnDone is false, the
     * dialog built from createActivityDelegate is shown first. The increment still runs, but
     * ViewPager2 clamps the index to its last item, so the pager stays there. For example, with
     * four pages, index 3 opens the dialog and the index remains 3.
     */
    public void goToNextPage() {
        logPageState("isOnLastPage");
        if (pager.getCurrentItem() == pagerAdapter.pages.length - 1 && !this.finishOnDone) {
            DialogFactory.INSTANCE.show(createActivityDelegate());
        }
        logPageState("incrementCurrentPageIndex");
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        // The battery check runs on reaching index 4 unless the activity came from the help menu.
        // onPageSelected repeats the same test for swipes.
        if (pager.getCurrentItem() == 4) {
            if (!isComingFromHelpMenu()) {
                BatteryOptimizationChecker.check(this);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A fresh delegate receives the result, so anything it needs must come from the injected
        // fields rather than from an earlier delegate.
        PermissionAndDozeCallbacks.onActivityResult2(createActivityDelegate(), requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Outside the help menu, back steps one page toward index 0 and leaves the activity only
        // from the first page. From the help menu, back always leaves at once.
        if (!isComingFromHelpMenu()) {
            if (pager.getCurrentItem() > 0) {
                goToPreviousPage();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        Logger.TREE.d("Language change, restarting activity to force recreation of fragments", new Object[0]);
        ViewPager2 viewPager2 = this.pager;
        Intent intent = getIntent();
        // The current index is saved as startPosition so the new instance opens on that page. For
        // example, a pager at index 2 restarts at 2; with no pager built, 0 is stored.
        intent.putExtra("startPosition", viewPager2 != null ? viewPager2.getCurrentItem() : 0);
        // The relaunch reuses this intent with all its other extras, then this instance finishes
        // so only one copy remains.
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        boolean alarmPreference = AppPrefs.isAlarmTutorialCompletedOnce(this);
        Object[] args = new Object[]{Boolean.valueOf(alarmPreference)};
        Logger.TREE.v("Alarm Preference: %s", args);
        // Launch decision: the tutorial is built when it was never completed or navigateToSettings
        // is false (default true). Example: completed once with no navigateToSettings extra gives
        // false || false, so the activity redirects to settings instead.
        if (!alarmPreference || !getIntent().getBooleanExtra("navigateToSettings", true)) {
            setContentView(R.layout.activity_alarm_tutorial);
            this.pager = findViewById(R.id.alarmTutorialViewPager);
            this.nextButton = findViewById(R.id.alarmTutorialNext);
            this.pageIndicator = findViewById(R.id.pageIndicator);
            this.nextButton.setOnClickListener(view -> goToNextPage());
            this.pager.registerOnPageChangeCallback(new PageChangeListener(this));
            this.finishOnDone = getIntent().getBooleanExtra("finishOnDone", false);
            // Two strings are joined with a blank line between them to form the body of the second
            // page. format2 does the same for the fourth page.
            String format = String.format("%s\n\n%s", new Object[]{getString(R.string.alarms_tutorial_receive_alarms_msg1), getString(R.string.alarms_tutorial_receive_alarms_msg2)});
            String format2 = String.format("%s\n\n%s", new Object[]{getString(R.string.alarms_tutorial_check_settings_msg2), getString(R.string.alarms_tutorial_configure_settings)});
            // Animations are turned off while Espresso is on the classpath
            boolean runningUnderEspresso;
            try {
                Class.forName("android.support.test.espresso.Espresso");
                runningUnderEspresso = true;
            } catch (ClassNotFoundException unused) {
                runningUnderEspresso = false;
            }
            // The help menu path adds a fifth page built from the dnd strings, giving indices 0 to
            // 4. The other path has four pages, indices 0 to 3. Every page gets
            // !runningUnderEspresso as its last argument.
            if (isComingFromHelpMenu()) {
                String string = getString(R.string.dnd_message_android);
                TutorialPage[] tutorialPageArr = {new TutorialPage(R.raw.fsl2_t0, getString(R.string.alarms_tutorial_learn), "", !runningUnderEspresso), new TutorialPage(R.raw.fsl2_t1, getString(R.string.alarms_tutorial_receive_alarms), format, !runningUnderEspresso), new TutorialPage(R.raw.fsl2_t2, getString(R.string.alarms_tutorial_scan), getString(R.string.alarms_tutorial_scan_msg1), !runningUnderEspresso), new TutorialPage(R.raw.fsl2_t3, getString(R.string.alarms_tutorial_check_settings), format2, !runningUnderEspresso), new TutorialPage(R.raw.fsl2_t4, getString(R.string.dnd_title), (string + "\n\n") + getString(R.string.dnd_message_change_setting_later), !runningUnderEspresso)};
                this.pagerAdapter = new TutorialPagerAdapter(this, tutorialPageArr);
            } else {
                this.pagerAdapter = new TutorialPagerAdapter(this, new TutorialPage[]{new TutorialPage(R.raw.fsl2_t0, getString(R.string.alarms_tutorial_learn), "", !runningUnderEspresso), new TutorialPage(R.raw.fsl2_t1, getString(R.string.alarms_tutorial_receive_alarms), format, !runningUnderEspresso), new TutorialPage(R.raw.fsl2_t2, getString(R.string.alarms_tutorial_scan), getString(R.string.alarms_tutorial_scan_msg1), !runningUnderEspresso), new TutorialPage(R.raw.fsl2_t3, getString(R.string.alarms_tutorial_check_settings), format2, runningUnderEspresso ^ true)});
            }
            this.pager.setAdapter(this.pagerAdapter);
            this.pageIndicator.setViewPager2(this.pager);
            // With finishOnDone the user moves only by swiping: the indicator is shown and the
            // next button hidden. onPageSelected then leaves the button alone.
            if (this.finishOnDone) {
                ViewBinder.show(this.logger, this.pageIndicator);
                ViewBinder.hide(this.logger, this.nextButton);
            } else {
                ViewBinder.show(this.logger, this.nextButton);
            }
            // startPosition is set only by onConfigurationChanged. A value of -1 means a fresh
            // launch, which keeps the pager on its default first page.
            int intExtra = getIntent().getIntExtra("startPosition", -1);
            if (intExtra != -1) {
                this.pager.setCurrentItem(intExtra);
            }
            // Both the toolbar config and the navigation listener call onBackPressed, so the up
            // arrow follows the same page-stepping rules as the back key.
            ViewBinder.applyToolbar(new ToolbarConfig(this, this, R.id.toolbar_actionbar, R.string.alarms, view -> onBackPressed()));
            Toolbar toolbar = getToolbar();
            if (toolbar != null) {
                toolbar.setNavigationOnClickListener(view -> onBackPressed());
            }
            return;
        }
        // Redirect path: without a NOTIFICATION_TYPE extra, the settings screen opens plainly and
        // this activity finishes.
        if (getIntent().getExtras() == null || !getIntent().getExtras().containsKey("com.freestylelibre2.app.ca.extras.NOTIFICATION_TYPE")) {
            Intent createIntent = AlarmsSettingsActivity.createIntent(this);
            Object[] args2 = new Object[]{createIntent};
            Logger.TREE.d("StartingActvity: %s", args2);
            startActivity(AlarmsSettingsActivity.createIntent(this));
            finish();
            return;
        }
        // If the key is present but holds -1, or a value that is not an int, no activity is
        // started, finish is not called and no layout is set.
        int intExtra2 = getIntent().getIntExtra("com.freestylelibre2.app.ca.extras.NOTIFICATION_TYPE", -1);
        if (intExtra2 != -1) {
            Intent intent = new Intent(this, AlarmsSettingsActivity.class);
            // The raw int extra is passed on under the same key; the alarm settings read it as an
            // int and turn it into a GlucoseAlarmType.
            intent.putExtra("com.freestylelibre2.app.ca.extras.NOTIFICATION_TYPE", intExtra2);
            Object[] args3 = new Object[]{intent};
            Logger.TREE.d("StartingActvity: %s", args3);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The scope created in the constructor is cancelled before the superclass teardown runs.
        JobHelpers.cancelScope(this.logger, "calling onDestroy() of AlarmTutorialActivity");
        super.onDestroy();
    }

    /**
     * Picks the slide event by comparing the new position with currentPage before overwriting it.
     * Going from 2 to 1 sends the previous event, while 1 to 2 or 0 to 0 sends the next event.
     * Landing on the last index also sends the completion event, once for each time that page is
     * selected.
     */
    public void onPageSelected(int position) {
        Object[] currentItemArgs = {pager.getCurrentItem()};
        Logger.TREE.v("Current Item: %s", currentItemArgs);
        Object[] countArgs = {pagerAdapter.pages.length};
        Logger.TREE.v("Count: %s", countArgs);
        String eventName = currentPage > position ? "didSlideToPreviousAlarmsTutorialScreen" : "didSlideToNextAlarmsTutorialScreen";
        ((FslEventBundle) ((Analytics) analyticsTracker).createEvent(eventName)).dispatch();
        currentPage = position;
        if (position == pagerAdapter.pages.length - 1) {
            ((FslEventBundle) ((Analytics) analyticsTracker).createEvent("didCompleteAlarmsTutorial")).dispatch();
        }
        // Without finishOnDone, the button is made visible and reads done on the last page and
        // next everywhere else.
        if (!finishOnDone) {
            nextButton.setVisibility(0);
            if (position == pagerAdapter.pages.length - 1) {
                nextButton.setText(getString(R.string.done));
            } else if (AlarmUtilsKt.isFixedLowAlarmEnabled(this)) {
                nextButton.setText(getString(R.string.next));
            } else {
                nextButton.setText(getString(R.string.next));
            }
        }
        if (position == 4 && !isComingFromHelpMenu()) {
            BatteryOptimizationChecker.check(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionAndDozeCallbacks.onRequestPermissionsResult2(createActivityDelegate(), requestCode, permissions, grantResults);
    }

    /**
     * Logs the caller's label with the current index, the page count and the last index. For
     * example, four pages at index 3 logs count 4 and test value 3, the case goToNextPage treats
     * as the last page.
     */
    public final void logPageState(String str) {
        int currentItem = this.pager.getCurrentItem();
        int pageCount = this.pagerAdapter.pages.length;
        Object[] args = new Object[]{str, Integer.valueOf(currentItem), Integer.valueOf(pageCount), Integer.valueOf(pageCount - 1)};
        Logger.TREE.v("Method: %s; Current Item: %s; Page Count: %s; Page Count to Test: %s", args);
    }

    @Override
    public void injectDependencies(ComponentHolder componentHolder) {
        // The holder must be an AppComponent or the cast throws ClassCastException. The
        // assignments up to uploadWorker fill inherited fields. The last three fill this class's
        // fields from the same providers used for preferences, uploadWorker and uploadHelper.
        AppComponent appComponent = (AppComponent) componentHolder;
        this.jobSession = appComponent.provideJobTrackerProvider.get();
        this.timeFunctions = appComponent.provideLocationTrackerProvider.get();
        this.jobFactory = appComponent.retryQueueProvider.get();
        this.trendSetting = appComponent.trendSetting;
        this.webApi = appComponent.deleteAcceptanceHelperProvider.get();
        this.intValue = appComponent.intProvider.get();
        this.intTwoValue = appComponent.intTwoProvider.get();
        this.longValue = appComponent.deminimizeProvider.get();
        this.notificationIntent = appComponent.notificationIntent;
        this.countMapProvider = appComponent.countMapProvider;
        this.pendingFlagValue = appComponent.pendingFlagProvider.get();
        this.pendingFlag = appComponent.pendingFlag;
        Provider2<GlucoseUnit> glucoseUnitSetting = appComponent.glucoseUnitSetting;
        this.uploadRequest = appComponent.localDataDeleterProvider.get();
        this.preferences = appComponent.privacyPreferencesProvider.get();
        this.timer = appComponent.nudgePreferenceProviderProvider.get();
        this.uploadHelper = appComponent.nudgeSchedulerProvider.get();
        this.uploadWorker = appComponent.nudgeNotificationHandlerFactoryProvider.get();
        this.analyticsTracker = appComponent.privacyPreferencesProvider.get();
        this.navigator = appComponent.nudgeNotificationHandlerFactoryProvider.get();
        this.settingsRouter = appComponent.nudgeSchedulerProvider.get();
    }
}

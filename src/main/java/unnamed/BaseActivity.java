package unnamed;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.torvodor.app.core.App;

import java.util.Map;

/**
 * Base of the app's screens. It takes the injection hook that BaseSensorActivity calls while
 * creating, hands it on to {@link #inject}, and fills the sensor-screen fields from the names
 * some screens assign instead (jobSession for navigation, timeFunctions for clock, ...). It keeps
 * the app's alarm manager and refreshes the options menu whenever the alarm state changes.
 */
public abstract class BaseActivity extends BaseSensorActivity implements AlarmsManager.AlarmListener {

    /**
     * The app's alarm manager. Taken from whichever name the screen injected it under, otherwise
     * from the application.
     */
    public AlarmsManager alarmsManager;

    // The names screens give to the BaseSensorActivity fields and to the alarm manager, the
    // analytics sink and the BLE connector. adoptInjectedFields hands each value a screen's hook
    // set on to the field of the same meaning; the groups below follow the fields' order.

    /** navigation */
    public AppDatabase jobSession, database, appConfig, appDatabase;
    /** clock */
    public TimeSource timeFunctions, sharedState;
    /** layoutProvider */
    public LayoutProvider jobFactory, lifecycleObserver;
    /** sensorType */
    public Provider2<GlucoseMode> trendSetting, dateSource;
    /** agreementService */
    public LabelingService webApi, sessionManager, mLabelingService;
    /** pendingTouVersion */
    public Preference2<Integer> intValue, intSetting, navigationHelper;
    /** pendingPnVersion */
    public Preference2<Integer> intTwoValue, intTwoSetting, permissionHelper;
    /** lastAgreementCheck */
    public Preference2<Long> longValue, longSetting, sensorRepository;
    /** currentIntent */
    public Provider2<Intent> notificationIntent, startIntentProvider;
    /** pendingAgreements */
    public Provider2<Map<ParcelableModel, Integer>> countMap, countMapProvider, termsSource;
    /** alarmDefaultsApplied */
    public Preference2<Boolean> pendingFlagValue, pendingFlagState, autoSignalLossPref;
    /** networkTimeEnabled */
    public Provider2<Boolean> pendingFlag, localeSource;
    /** userSession */
    public Marker2 uploadRequest, eventBus;
    /**
     * dataStore, which is also the analytics sink: each caller casts it to the analytics class
     * it needs.
     */
    public AlarmStore analytics, analyticsTracker, preference, preferences, tracker;
    /** sensorSession */
    public Marker timer, dialogManager;
    /** alarmsManager */
    public AlarmsManager uploadHelper, alarmController, alarms, alarmSettings, appSettings, settingsRouter;
    /** The BLE sensor connector. */
    public BleSensorConnector uploadWorker, navigator, notificationHelper;

    /**
     * Called by BaseSensorActivity.onCreate with the app component. Screens override either this
     * or {@link #inject}.
     */
    @Override
    public void injectDependencies(ComponentHolder component) {
        inject(component);
    }

    /**
     * Reads the screen's dependencies from the component. Screens that need nothing keep this.
     */
    public void inject(ComponentHolder component) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adoptInjectedFields();
    }

    /**
     * Copies every dependency a screen assigned under its other name into the BaseSensorActivity
     * field of the same meaning, unless that field was assigned directly.
     */
    public final void adoptInjectedFields() {
        if (navigation == null) navigation = first(jobSession, database, appConfig, appDatabase);
        if (clock == null) clock = first(timeFunctions, sharedState);
        if (layoutProvider == null) layoutProvider = first(jobFactory, lifecycleObserver);
        if (sensorType == null) sensorType = first(trendSetting, dateSource);
        if (agreementService == null) agreementService = first(webApi, sessionManager, mLabelingService);
        if (pendingTouVersion == null) pendingTouVersion = first(intValue, intSetting, navigationHelper);
        if (pendingPnVersion == null) pendingPnVersion = first(intTwoValue, intTwoSetting, permissionHelper);
        if (lastAgreementCheck == null) lastAgreementCheck = first(longValue, longSetting, sensorRepository);
        if (currentIntent == null) currentIntent = first(notificationIntent, startIntentProvider);
        if (pendingAgreements == null) pendingAgreements = first(countMap, countMapProvider, termsSource);
        if (alarmDefaultsApplied == null) alarmDefaultsApplied = first(pendingFlagValue, pendingFlagState, autoSignalLossPref);
        if (networkTimeEnabled == null) networkTimeEnabled = first(pendingFlag, localeSource);
        if (userSession == null) userSession = first(uploadRequest, eventBus);
        if (dataStore == null) dataStore = first(analytics, analyticsTracker, preference, preferences, tracker);
        if (analytics == null) analytics = dataStore;
        if (sensorSession == null) sensorSession = first(timer, dialogManager);
        if (alarmsManager == null) alarmsManager = first(uploadHelper, alarmController, alarms, alarmSettings, appSettings, settingsRouter);
        if (alarmsManager == null) alarmsManager = App.get(this).alarmController;
    }

    /**
     * Shows the action bar with its up button, which goes back like the back key.
     */
    public void actionBarWithBackButton() {
        ActionBar actionBar = Lc();
        if (actionBar == null) {
            return;
        }
        actionBar.show();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
    }

    /**
     * The first of the values that is set, or null.
     */
    @SafeVarargs
    public static <T> T first(T... values) {
        for (T value : values) {
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (alarmsManager != null && !alarmsManager.listeners.contains(this)) {
            alarmsManager.listeners.add(this);
            // Changes of the alarm state while this screen was paused reached only the screen in front.
            refreshMenuState();
        }
    }

    @Override
    public void onPause() {
        if (alarmsManager != null) {
            alarmsManager.listeners.remove(this);
        }
        super.onPause();
    }

    /**
     * The alarm state changed: the menus are brought up to date.
     */
    @Override
    public void onAlarmsChanged() {
        refreshMenuState();
    }

    /**
     * Rebuilds the options menu. Screens with more alarm-dependent items extend this.
     */
    public void refreshMenuState() {
        invalidateOptionsMenu();
    }
}

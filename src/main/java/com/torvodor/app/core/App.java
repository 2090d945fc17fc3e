/*
 * Builds the app's dependency graph, upgrades stored settings and the user token, and then starts
 * the services, jobs and Bluetooth link that the rest of the app relies on. onCreate builds
 * appComponent, checks for an earlier install, rewrites old int preferences as enum names, and
 * migrates the token. It then creates appState, calls init, and finally records analytics user
 * properties once per version. init reads its collaborators from appComponent, so the component
 * must be built before init runs. relaunchHome undoes init's registrations, builds a new
 * component, runs init again and restarts the home screen.
 */
package com.torvodor.app.core;

import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.torvodor.app.jobs.ActiveSensorUploadJob;
import com.torvodor.app.jobs.DataUploadJob;
import com.torvodor.app.jobs.LicenseCheckJob;
import com.torvodor.app.services.AccountIdService;
import com.torvodor.app.services.ReminderService;

import unnamed.AlarmChannels;
import unnamed.AlarmsManager;
import unnamed.AlarmsConfig;
import unnamed.AlarmStore;
import unnamed.Analytics;
import unnamed.AppDatabase;
import unnamed.AppInitializer;
import unnamed.AppModule2;
import unnamed.BleSensorConnector;
import unnamed.CacheStatus;
import unnamed.CarbUnit;
import unnamed.ComponentHolder;
import unnamed.CountryConfig;
import unnamed.AppComponent;
import unnamed.DataManager;
import unnamed.HistoryRepository;
import unnamed.GlucoseMode;
import unnamed.GlucoseUnit;
import unnamed.LifecycleTracker;
import unnamed.Logger;
import unnamed.MultiDexHelper;
import unnamed.ProvidedValue;
import unnamed.StartupConfigurator;
import unnamed.Preference2;
import unnamed.TextToSpeechMode;
import unnamed.TokenMigration;
import unnamed.PreferenceWriter;
import unnamed.AppPrefs;
import unnamed.ValueProvider;

public class App extends Application {


    /**
     * Replaced on every onCreate and relaunchHome; init casts it to AppComponent, so any other
     * ComponentHolder implementation fails there.
     */
    public static ComponentHolder appComponent;

    public static CountryConfig appState;
    /**
     * Private preferences file named after the package; it is assigned in onCreate before init and
     * the analytics check read it.
     */
    public static SharedPreferences prefs;

    /**
     * Works only when the manifest's application class is App; otherwise the cast throws
     * ClassCastException.
     */
    public static App get(final Context context) {
        return (App) context.getApplicationContext();
    }

    @Override
    public void attachBaseContext(final Context context) {
        super.attachBaseContext(context);
        try {
            // MultiDex is installed here, before onCreate, so classes outside the primary dex can
            // load later.
            MultiDexHelper.install(this);
        } catch (final RuntimeException re) {
            // Multidex installation failures are ignored when running under Robolectric.
            boolean robolectric = false;
            try {
                // Class.forName throws ClassNotFoundException when the class is absent, so
                // robolectric stays false and the original exception is rethrown.
                if (Class.forName("org.robolectric.Robolectric") != null) {
                    robolectric = true;
                }
            } catch (ClassNotFoundException e) {
            }
            if (!robolectric) {
                throw re;
            }
        }
    }

    // =========================================================================
    // App initialization.
    // =========================================================================

    @Override
    public void onCreate() {
        super.onCreate();

        // The graph is built before AppInitializer and init, which both depend on appComponent
        // being set.
        AppComponent.Builder builder = new AppComponent.Builder(null);
        builder.appModule = new AppModule2(this);
        appComponent = builder.build();

        AppInitializer.initialize(this);
        // Makes Arrays and Collections sorting use the older merge sort, which does not throw when
        // a comparator breaks its contract.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");

        // An earlier install is assumed when no upload version was recorded yet a secure user
        // token exists; the flag makes init rebuild high water marks. Because init records the
        // version, this holds only on the first launch.
        boolean migratedFrom24 = false;
        String version = AppPrefs.getLastVersionThatCompletedUpload(this);
        if(version == null) {
            Logger.TREE.v("NewYu Machine might have had 2.4.1 installed", new Object[0]);
            String userToken = AppPrefs.getUserTokenFor(this, true);
            if(userToken != null) {
                Logger.TREE.d("NewYu Yes, We are installing on a machine that once had 2.4.1 installed %s", new Object[]{true});
                migratedFrom24 = true;
            } else {
                Logger.TREE.v("NewYu NO,  secure user token not found", new Object[0]);
            }
        } else {
            Logger.TREE.v("NewYu NO, Last successful upload version %s", new Object[]{version});
        }

        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();

        try {
            // Integer.MAX_VALUE is the "key absent" sentinel. A stored int such as 2 becomes the
            // name of CacheStatus.fromNumber(2) under the _V2 key, and the old key is removed. If
            // the key holds a non-int, getInt throws ClassCastException and the key is dropped
            // with no _V2 value. The next four blocks follow the same pattern.
            int oldArrayPos = prefs.getInt("pref_last_dismissed_notification", Integer.MAX_VALUE);
            if (oldArrayPos != Integer.MAX_VALUE) {
                editor.putString("pref_last_dismissed_notification_v2", CacheStatus.fromNumber(oldArrayPos).name());
                editor.remove("pref_last_dismissed_notification");
            }
        } catch (ClassCastException e) {
            editor.remove("pref_last_dismissed_notification");
        }

        try {
            int oldArrayPos = prefs.getInt("KEY_GLUCOSE_UNITS", Integer.MAX_VALUE);
            if (oldArrayPos != Integer.MAX_VALUE) {
                editor.putString("KEY_GLUCOSE_UNITS_V2", GlucoseUnit.fromNumber(oldArrayPos).name());
                editor.remove("KEY_GLUCOSE_UNITS");
            }
        } catch (ClassCastException e) {
            editor.remove("KEY_GLUCOSE_UNITS");
        }

        try {
            int oldArrayPos = prefs.getInt("KEY_CARB_UNITS", Integer.MAX_VALUE);
            if (oldArrayPos != Integer.MAX_VALUE) {
                editor.putString("KEY_CARB_UNITS_V2", CarbUnit.fromNumber(oldArrayPos).name());
                editor.remove("KEY_CARB_UNITS");
            }
        } catch (ClassCastException e) {
            editor.remove("KEY_CARB_UNITS");
        }

        try {
            int oldArrayPos = prefs.getInt("KEY_SCAN_SOUND", Integer.MAX_VALUE);
            if (oldArrayPos != Integer.MAX_VALUE) {
                editor.putString("KEY_SCAN_SOUND_V2", GlucoseMode.fromNumber(oldArrayPos).name());
                editor.remove("KEY_SCAN_SOUND");
            }
        } catch (ClassCastException e) {
            editor.remove("KEY_SCAN_SOUND");
        }

        try {
            int oldArrayPos = prefs.getInt("KEY_TEXT_TO_SPEECH", Integer.MAX_VALUE);
            if (oldArrayPos != Integer.MAX_VALUE) {
                editor.putString("KEY_TEXT_TO_SPEECH_V2", TextToSpeechMode.fromNumber(oldArrayPos).name());
                editor.remove("KEY_TEXT_TO_SPEECH");
            }
        } catch (ClassCastException e) {
            editor.remove("KEY_TEXT_TO_SPEECH");
        }
        // All five rewrites are applied together; apply updates the in-memory preferences at once
        // and writes to disk in the background.
        editor.apply();

        // The pre-migration token is read only so its presence can be logged next to the
        // post-migration one.
        String oldToken = AppPrefs.getUserTokenFor(this, false);
        boolean successMigration = TokenMigration.migrateToken(this);
        boolean successVerification = TokenMigration.isTokenMigrated(this);

        // A failed verification is only logged here; nothing in this method acts on it.
        if (!successVerification) {
            Logger.TREE.e("Unable to move user token to secure location, forcing login", new Object[0]);
        }
        String newToken = AppPrefs.getUserTokenFor(this, true);
        // Only the presence of the tokens is logged, never their values.
        Logger.TREE.v("\nOld Token: %s\nSuccess Migration? %s\nSuccess Verification? %s \nNew Token: %s", oldToken != null, successMigration, successVerification, newToken != null);

        appState = new CountryConfig(getApplicationContext());

        init(migratedFrom24);

        SharedPreferences _preferences = prefs;
        // The user properties are written once per version string: the key holds the last version
        // handled, so later launches of the same version skip the block. It must run after init,
        // which sets alarmController and analyticsTracker.
        String lastOpenedAppVersion = _preferences.getString("_analytics_last_initialized_version_key_", null);
        if (null == lastOpenedAppVersion || !lastOpenedAppVersion.equals("2.5.3.6373")) {

            AlarmsConfig alarmsSetting = alarmController.getAlarmSettings();
            ((Analytics) analyticsTracker).setUserProperty("low_glucose_alarm", (alarmsSetting.dataSaverEnabled) ? "on" : "off");
            ((Analytics) analyticsTracker).setUserProperty("high_glucose_alarm", (alarmsSetting.powerSaveMode) ? "on" : "off");
            ((Analytics) analyticsTracker).setUserProperty("signal_loss_alarm", (alarmsSetting.idleMode) ? "on" : "off");

            SharedPreferences.Editor _editor = _preferences.edit();

            _editor.putString("_analytics_last_initialized_version_key_", "2.5.3.6373");
            _editor.apply();
        }
    }

    /**
     * These fields are filled by init and replaced each time relaunchHome runs init again.
     */
    public LifecycleTracker lifecycleTracker;
    public DataManager dataManager;
    public ValueProvider<Intent> launchIntentProvider;
    public BleSensorConnector bleConnector;
    public AlarmsManager alarmController;
    public AlarmStore analyticsTracker;

    /**
     * Starts each service and job on every call; relaunchHome calls it again, so the registrations
     * below must be undone first.
     */
    public final void init(boolean migratedFrom24)
    {
        StartupConfigurator.configure(this);

        final AppComponent component = (AppComponent) App.appComponent;
        AppDatabase helper = component.jobSessionProvider.get();
        lifecycleTracker = component.networkServiceProvider.get();
        dataManager = component.syncProvider.get();
        launchIntentProvider = component.notificationIntent;
        AlarmStore preference = component.preferenceProvider.get();
        bleConnector = component.uploadWorkerProvider.get();
        alarmController = component.alarmControllerProvider.get();
        analyticsTracker = component.analyticsTrackerProvider.get();
        ValueProvider<ProvidedValue> valueProvider = component.providedValueProvider;
        // relaunchHome unregisters this before calling init again, which leaves one active
        // registration.
        registerActivityLifecycleCallbacks(lifecycleTracker);

        AppInitializer.initialize(this);

        // The channels the app posts on (sensor status, reminders, errors, and the alarms' once they
        // are set up) exist before anything is posted.
        AlarmChannels.ensureChannelsExist(this, (NotificationManager) getSystemService(NOTIFICATION_SERVICE));

        AccountIdService.start(this);

        ReminderService.enqueueWork(this, ReminderService.newIntent(this));

        LicenseCheckJob.Companion.schedule(this);

        // Runs only on the first launch after an earlier install was detected; dataManager must be
        // a HistoryRepository for the cast to succeed.
        if (migratedFrom24) {
            Logger.TREE.d("NewYu realtime reset high water marks", new Object[0]);
            ((HistoryRepository) dataManager).rebuildHighWaterMarks();
        }

        // Recording the version makes the next onCreate see a non-null value, so the
        // earlier-install path is not taken again.
        PreferenceWriter.setLastCompletedUploadVersion(this, "2.5.3.6373");

        DataUploadJob.Companion.schedule(this);
        ActiveSensorUploadJob.Companion.schedule(this);

        // Bluetooth setup: resolve the adapter, restore the saved device and listen for adapter state changes.
        BleSensorConnector connector = bleConnector;
        // If the Bluetooth manager or adapter is unavailable, the device restore and state
        // receiver are skipped, but the Bluetooth state is still reported.
        connector.bluetoothManager = (BluetoothManager) connector.application.getSystemService("bluetooth");
        BluetoothManager bluetoothManager = connector.bluetoothManager;
        if (bluetoothManager == null) {
            String tag = BleSensorConnector.TAG;
        } else {
            connector.adapter = bluetoothManager.getAdapter();
            if (connector.adapter == null) {
                String tag = BleSensorConnector.TAG;
            } else {
                // A saved address that fails validation is cleared and saved as null under
                // "_activeDeviceAddress_", so it is not tried again on the next start.
                String address = connector.activeAddress;
                if (address != null) {
                    if (BluetoothAdapter.checkBluetoothAddress(address)) {
                        connector.device = connector.adapter.getRemoteDevice(connector.activeAddress);
                    } else {
                        connector.activeAddress = null;
                        SharedPreferences.Editor deviceEditor = connector.preferences.edit();
                        deviceEditor.putString("_activeDeviceAddress_", connector.activeAddress);
                        deviceEditor.apply();
                    }
                }
                // The receiver is registered only when an adapter exists; relaunchHome checks
                // adapter in the same way before unregistering.
                connector.application.registerReceiver(connector.bondReceiver, new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"));
                // A reconnect with zero delay is attempted only when a sensor serial number is
                // already known.
                if (connector.activeSerialNumber != null) {
                    connector.reconnect(0L);
                }
            }
        }
        // This runs in every branch, including those with no manager or adapter.
        connector.notifyBluetoothState();
    }

    public void relaunchHome() {
        // Undoing the registration keeps init's re-registration from delivering each lifecycle
        // event twice.
        unregisterActivityLifecycleCallbacks(lifecycleTracker);
        // init registers the state receiver only when an adapter was found.
        if (bleConnector != null && bleConnector.adapter != null) {
            bleConnector.application.unregisterReceiver(bleConnector.bondReceiver);
        }
        AppComponent.Builder builder = new AppComponent.Builder(null);
        builder.appModule = new AppModule2(this);
        appComponent = builder.build();
        // Passing false keeps the high-water-mark rebuild from running again on relaunch.
        init(false);

        // The launch intent comes from the new component. NEW_TASK is required when starting from
        // the application context, and CLEAR_TASK removes the existing activity stack.
        Intent launchIntent = launchIntentProvider.get();
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Logger.TREE.d("StartingActvity: %s", launchIntent);
        startActivity(launchIntent);

    }
}

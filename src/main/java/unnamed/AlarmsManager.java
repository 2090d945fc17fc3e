package unnamed;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.j256.ormlite.stmt.QueryBuilder;
import com.torvodor.app.core.App;
import com.torvodor.app.core.alarms.AutoClearanceCheckAlarmReceiver;
import com.torvodor.app.core.alarms.BootCompletedReceiver;
import com.torvodor.app.core.alarms.SensorExpireCheckAlarmReceiver;
import com.torvodor.app.core.alarms.SignalLossAlarmsUnavailableReceiver;
import com.torvodor.app.core.alarms.SignalLossCheckAlarmReceiver;
import com.torvodor.app.database.AlarmSettingEntity;
import com.torvodor.app.database.AlarmsStateEntity;
import com.torvodor.app.database.AppDatabaseImpl;
import com.torvodor.app.jobs.DataUploadJob;
import com.torvodor.app.services.GlucoseAlarmService;
import com.torvodor.app.ui.common.DataMigrationActivity;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Holds alarm preferences and configuration, and implements every receiver listener so broadcasts
 * from those receivers route here.
 */
public class AlarmsManager implements AlarmHost, SignalLossCheckAlarmReceiver.SignalLossCheckListener, SignalLossAlarmsUnavailableReceiver.SignalLossAlarmsUnavailableListener, SensorExpireCheckAlarmReceiver.SensorExpireListener, AutoClearanceCheckAlarmReceiver.AutoClearanceListener, RingerModeReceiver.RingerModeListener, BootCompletedReceiver.BootCompletedListener {

    // Static instance of AlarmsManager
    public static AlarmsManager instance;

    // Database instance for handling SQLite operations
    public AppDatabase database;

    // Reference to the application context to access system services
    public final Application app;

    // Dependencies for managing sensor sessions
    public final Provider2<Marker2> sessionProvider;
    public SensorSession<DateTime> readings;

    // Preferences for managing alarm-related settings
    public Preference2<Boolean> highAlarmEnabled;                        // High glucose alarm status
    public Preference2<Boolean> lowAlarmEnabled;                         // Low glucose alarm status
    public Preference2<Boolean> signalLossAlarmEnabled;                  // Signal loss alarm status
    public Preference2<Float> highAlarmThreshold;                         // Threshold for high glucose alarm
    public Preference2<Float> lowAlarmThreshold;                          // Threshold for low glucose alarm
    public Preference2<Long> currentGlucoseReadingTime;                  // Time of the most recent glucose reading
    public Preference2<Long> sensorWarmUpTime;                    // Sensor warm-up time
    public Preference2<Long> lastHighPresentationTime;                   // Last presentation time for high glucose alarm
    public Preference2<Long> lastLowPresentationTime;                    // Last presentation time for low glucose alarm
    public Preference2<Long> lastFixLowPresentationTime;                 // Last presentation time for fixed low glucose alarm
    public Preference2<Long> signalLossPresentationTime;                 // Last presentation time for signal loss alarm

    public Preference2<Long> lastHighDismissTime;                       // Last dismissal time for high glucose alarm
    public Preference2<Long> lastLowDismissTime;                        // Last dismissal time for low glucose alarm
    public Preference2<Long> lastFixLowDismissTime;                     // Last dismissal time for fixed low glucose alarm
    public Preference2<Long> lastSignalLossDismissTime;                 // Last dismissal time for signal loss alarm
    public Preference2<Integer> signalLossConsecutivePresentationCount; // Consecutive signal loss presentation count
    public final Preference2<Integer> signalLossAlarmTone;                      // Tone configuration for signal loss alarm
    public final Preference2<Integer> highAlarmTone;                            // Tone configuration for high glucose alarm
    public final Preference2<Integer> lowAlarmTone;                             // Tone configuration for low glucose alarm
    public Preference2<String> lastPresentedAlarm;                       // Last presented alarm type
    public Preference2<Boolean> alarmsUnavailableShown;                  // Whether alarms unavailable has been shown at least once
    public Preference2<Boolean> sensorLateJoin;                          // Whether the sensor has joined late
    /**
     * A start time of 0 means no episode of that kind is ongoing.
     */
    public Preference2<Long> fixLowEpisodeStartTime;                     // Start time of a fixed low glucose episode
    public Preference2<Long> lowEpisodeStartTime;                        // Start time of a low glucose episode
    public Preference2<Long> highEpisodeStartTime;                       // Start time of a high glucose episode
    public Preference2<Long> lastProcessedRealTimeReading;               // Last processed real-time glucose reading
    public Preference2<Long> lastRealTimeReading;                        // Time of the last real-time glucose reading

    // Listeners for alarm state changes
    public final ArrayList<AlarmListener> listeners;


    // Provider of the glucose unit in use
    public final Provider2<GlucoseUnit> unitProvider;

    // Notification manager for displaying alarms
    public final NotificationManager notificationManager;

    // Entity for managing alarm settings
    public static AlarmSettingEntity alarmSetting;

    // Current alarm configuration
    public static AlarmsConfig alarmSettings;

    // Entity for storing the current alarms state
    public static AlarmsStateEntity alarmsState;

    // Controller for tracking glucose alarm episodes
    public final GlucoseAlarmController episodeTracker;

    // Constructor: Initializes dependencies and preferences
    public AlarmsManager(Application app, Provider2<Marker2> sessionProvider, SharedPreferences preferences, NotificationManager notificationManager, Provider2<GlucoseUnit> unitProvider, AppDatabase database) {

        // Initialize app context and dependencies
        this.app = app;
        this.sessionProvider = sessionProvider;
        this.unitProvider = unitProvider;
        this.notificationManager = notificationManager;
        // Initialize readings for current sensor
        readings = ((SensorRepository.Impl) sessionProvider.get()).getCurrentSensor();
        // Initialize database instance
        this.database = database;
        // Initialize config instance
        Config config = Config.from(preferences);



        // Preference initialization part 1 - configuration settings
        // Initialize alarm settings with default values
        highAlarmEnabled = new PreferenceAdapter<>(config.getBoolean("pref_high_glucose_alarm_status", App.appState.getBoolean(ConfigKey.HighAlarmDefaultEnabled)));
        lowAlarmEnabled = new PreferenceAdapter<>(config.getBoolean("pref_low_glucose_alarm_status", App.appState.getBoolean(ConfigKey.LowAlarmDefaultEnabled)));
        signalLossAlarmEnabled = new PreferenceAdapter<>(config.getBoolean("pref_signal_loss_alarm_status", App.appState.getBoolean(ConfigKey.SignalLossAlarmDefaultEnabled)));
        lowAlarmThreshold = new PreferenceAdapter<>(config.getFloat("pref_low_glucose_alarm_value", App.appState.getFloat(ConfigKey.LowAlarmDefaultThreshold)));
        highAlarmThreshold = new PreferenceAdapter<>(config.getFloat("pref_high_glucose_alarm_value", App.appState.getFloat(ConfigKey.HighAlarmDefaultThreshold)));
        currentGlucoseReadingTime = new PreferenceAdapter<>(config.getLong("recent_current_glucose_reading_time", 0L));
        sensorWarmUpTime = new PreferenceAdapter<>(config.getLong("sensor_warm_up_time", 0L));
        lastHighPresentationTime = new PreferenceAdapter<>(config.getLong("pref_last_high_presentation_time", 0L));
        lastLowPresentationTime = new PreferenceAdapter<>(config.getLong("pref_last_low_presentation_time", 0L));
        lastFixLowPresentationTime = new PreferenceAdapter<>(config.getLong("pref_last_fix_low_presentation_time", 0L));
        signalLossPresentationTime = new PreferenceAdapter<>(config.getLong("pref_signal_loss_presentation_time", 0L));

        lastHighDismissTime = new PreferenceAdapter<>(config.getLong("pref_last_high_alarm_dismiss_time", 0L));
        lastLowDismissTime = new PreferenceAdapter<>(config.getLong("pref_last_low_alarm_dismiss_time", 0L));
        lastFixLowDismissTime = new PreferenceAdapter<>(config.getLong("pref_last_fix_low_alarm_dismiss_time", 0L));
        lastSignalLossDismissTime = new PreferenceAdapter<>(config.getLong("pref_last_signal_loss_alarm_dismiss_time", 0L));
        signalLossConsecutivePresentationCount = new PreferenceAdapter<>(config.getInteger("signal_loss_consecutive_presentation_count", 0));
        signalLossAlarmTone = new PreferenceAdapter<>(config.getInteger("pref_signal_loss_alarm_tone", 0));
        highAlarmTone = new PreferenceAdapter<>(config.getInteger("pref_high_glucose_alarm_tone", 0));
        lowAlarmTone = new PreferenceAdapter<>(config.getInteger("pref_low_glucose_alarm_tone", 0));
        lastPresentedAlarm = new PreferenceAdapter<>(config.getString("pref_last_presented_alarm", ""));
        alarmsUnavailableShown = new PreferenceAdapter<>(config.getBoolean("alarms_unavailable_shown", false));
        sensorLateJoin = new PreferenceAdapter<>(config.getBoolean("sensor_late_join", false));
        fixLowEpisodeStartTime = new PreferenceAdapter<>(config.getLong("pref_fix_low_episode_start_time", 0L));
        lowEpisodeStartTime = new PreferenceAdapter<>(config.getLong("pref_low_episode_start_time", 0L));
        highEpisodeStartTime = new PreferenceAdapter<>(config.getLong("pref_high_episode_start_time", 0L));
        lastProcessedRealTimeReading = new PreferenceAdapter<>(config.getLong("pref_last_processed_real_time_reading", 0L));
        lastRealTimeReading = new PreferenceAdapter<>(config.getLong("pref_last_real_time_reading", 0L));



        // Preference initialization part 2 - alarm configurations
        listeners = new ArrayList<>();

        // The static config is rebuilt on every construction, and its fields hold the alarm
        // preferences under other names: powerSaveMode is high enabled, dataSaverEnabled is low
        // enabled, idleMode is signal loss enabled, batteryThreshold is the high threshold,
        // temperatureThreshold is the low threshold, and retryCount, maxRetries and batchSize are
        // the high, low and signal loss tones. setAlarmEnabled, setAlarmThreshold and setAlarmTone
        // keep the same pairing, so a change to one side needs the matching change on the other.
        alarmSettings = new AlarmsConfig();
        alarmSettings.setPowerSaveMode(highAlarmEnabled.get());
        alarmSettings.setDataSaverEnabled(lowAlarmEnabled.get());
        alarmSettings.setIdleMode(signalLossAlarmEnabled.get());
        alarmSettings.setBatteryThreshold(highAlarmThreshold.get());
        alarmSettings.setTemperatureThreshold(lowAlarmThreshold.get());
        alarmSettings.setRetryCount(highAlarmTone.get());
        alarmSettings.setMaxRetries(lowAlarmTone.get());
        alarmSettings.setBatchSize(signalLossAlarmTone.get());
        // Set defaults
        alarmSettings.setBackgroundRestricted(App.appState.getBoolean(ConfigKey.FixedLowAlarmDefaultEnabled));
        alarmSettings.mode = SensorDefaults.fixedLowAlarmThreshold;
        alarmSettings.enabled = App.appState.getBoolean(ConfigKey.EnableAlarms);

        // These remaining values are fixed, not user settings. In milliseconds: 300000 is 5 min,
        // 1200000 is 20 min, 1800000 is 30 min and 86400000 is 24 h.
        alarmSettings.batteryLevel = 0.1;
        alarmSettings.temperature = 0.0;
        alarmSettings.altitude = 10.0;
        alarmSettings.humidity = 10.0;
        alarmSettings.interval = 0L;
        alarmSettings.lastAlarmTime = 300000L;
        alarmSettings.maxAttempts = 7;
        alarmSettings.maxRetryWindow = 86400000L;
        alarmSettings.retryWindow = 86400000L;
        alarmSettings.batchWindow = 1800000L;
        alarmSettings.gpsHistorySize = 300000L;
        // The 20 min signalLossTimeout is the gap evaluateReading compares against in its signal
        // loss timer reset.
        alarmSettings.signalLossTimeout = 1200000L;
        alarmSettings.gpsTrackingDuration = 300000L;

        // Check Bluetooth status
        BluetoothManager btManager =
                (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);

        // Bluetooth state is stored in notificationsEnabled. It stays false when there is no
        // BluetoothManager or no adapter. setSensorConnected later overwrites the same field, so
        // whichever of the two writes last wins.
        boolean btEnabled = false;
        if (btManager != null) {
            BluetoothAdapter adapter = btManager.getAdapter();
            btEnabled = adapter != null && adapter.isEnabled();
        }
        alarmSettings.setNotificationsEnabled(btEnabled);

        // Check notification settings
        boolean notificationsEnabled = AlarmChannels.areNotificationsEnabled(app);
        alarmSettings.setAlarmsEnabled(notificationsEnabled);

        // Set lastSyncTime
        alarmSettings.lastSyncTime = 300000L;

        // Units related logic
        boolean isGlucoseUnitMilligramPerDecilitre = (unitProvider.get() == GlucoseUnit.MG_PER_DECILITER);
        if (isGlucoseUnitMilligramPerDecilitre) {
            alarmSettings.setExactAlarmsAllowed(true);
        } else {
            alarmSettings.setExactAlarmsAllowed(false);
        }


        // Initialize the glucose alarm controller
        episodeTracker = new GlucoseAlarmController(this, now());

        // Initialize various checks

        // Auto-Clearance Triggered
        AutoClearanceCheckAlarmReceiver.listeners.clear();
        AutoClearanceCheckAlarmReceiver.listeners.add(this);

        // Signal Loss Check
        SignalLossCheckAlarmReceiver.listeners.clear();
        SignalLossCheckAlarmReceiver.listeners.add(this);

        // Signal Loss Alarms Unavailable
        SignalLossAlarmsUnavailableReceiver.listeners.clear();
        SignalLossAlarmsUnavailableReceiver.listeners.add(this);

        // Sensor Expire Check
        SensorExpireCheckAlarmReceiver.listeners.clear();
        SensorExpireCheckAlarmReceiver.listeners.add(this);

        // Ringer Mode Check
        RingerModeReceiver.listeners.clear();
        RingerModeReceiver.listeners.add(this);

        // Boot Completed Check
        BootCompletedReceiver.listeners.clear();
        BootCompletedReceiver.listeners.add(this);



        // Initialize broadcast receivers here

        // Register RingerModeReceiver to monitor phone silent/vibrate mode
        RingerModeReceiver ringerModeReceiver = new RingerModeReceiver();
        IntentFilter ringerModuleFilter = new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION);
        app.registerReceiver(ringerModeReceiver, ringerModuleFilter);


    }


    /**
     * Checks if location permission is required for the app to function.
     *
     * @return {@code true} if location permission is required, {@code false} otherwise.
     */
    public boolean isLocationRequired() {
        return  (alarmSettings
                                .isLocationPermissionRequired()
        );
    }

    /**
     * Notifies all registered listeners that the alarm state has changed.
     */
    public void notifyListeners() {
        // Use the main thread Handler to execute the listener callbacks
        new Handler(Looper.getMainLooper()).post(() -> {
            for (AlarmListener listener: listeners) {
                listener.onAlarmsChanged();
            }
        });
    }

    /**
     * This is a one-shot RTC_WAKEUP alarm at now + lastSyncTime. For example, now = 1,000,000
     * gives 1,300,000. set() is inexact on current Android, so it may fire later. Request code 0
     * makes a reschedule replace the earlier alarm and lets cancelAutoClearanceCheck match it.
     */
    public void scheduleAutoClearanceCheck(){
        AlarmManager alarmManager = (AlarmManager) app.getSystemService("alarm");
        Intent intent = new Intent(app, AutoClearanceCheckAlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(app, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        long userTriggerTime = now();               // Millis since 1-1-1970
        long autoTriggerTime = alarmSettings.lastSyncTime + userTriggerTime;
        alarmManager.set(AlarmManager.RTC_WAKEUP, autoTriggerTime, pendingIntent);
    }

    /**
     * Gets the current alarm settings.
     *
     * @return The {@link AlarmSettingEntity} instance containing alarm configurations.
     */
    public AlarmSettingEntity getAlarmSetting() {
        // This class assigns the static field only in setAlarmSetting, so it is null before that
        // call.
        return alarmSetting;
    }


    /**
     * Gets the current alarm configuration.
     *
     * @return The {@link AlarmsConfig} instance containing alarm configurations.
     */
    public AlarmsConfig getAlarmSettings() {
        return alarmSettings;
    }

    /**
     * Provides the current system time in milliseconds.
     *
     * @return The current system time in milliseconds.
     */
    public long now() {
        return new Date().getTime();
    }

    /**
     * Gets the current alarms state entity.
     *
     * @return The {@link AlarmsStateEntity} instance containing alarm state information.
     */
    public AlarmsStateEntity getAlarmsState() {
        return alarmsState;
    }

    /**
     * Gets the state of the glucose alarm episode.
     *
     * @return The {@link AlarmsState} instance, or null if the episode tracker is not initialized.
     */
    public AlarmsState getEpisodeState() {
        // episodeTracker is final and is only null before line 218 runs, which covers calls made
        // back through this host while GlucoseAlarmController is still being constructed.
        return episodeTracker == null ? null : episodeTracker.systemState;
    }

    /**
     * Refreshes the current sensor session.
     *
     * @return The updated {@link SensorSession} for {@link DateTime}.
     */
    public SensorSession<DateTime> refreshSession() {
        readings = ((SensorRepository.Impl) sessionProvider.get()).getCurrentSensor();
        return readings;
    }

    /**
     * Processes a new glucose reading.
     *
     * @param reading The {@link TimedGlucoseValue} representing the new glucose reading.
     */
    public void onReading(TimedGlucoseValue reading) {
        // In-range readings go through the controller. Out-of-range ones only replace the latest
        // reading and trigger an availability recheck.
        if (reading.isWithinRange()) {
            episodeTracker.onGlucoseReading(reading);
        } else {
            getEpisodeState().latestGlucoseReading = reading;
            episodeTracker.resetAlarmsAvailability(reading.timestamp);
        }
    }

    /**
     * Retrieves the timestamp of the last dismissed fixed low alarm.
     *
     * @return The last fixed low alarm dismissal time in milliseconds.
     */
    public long getLastFixLowDismissTime() {
        return lastFixLowDismissTime.get();
    }

    /**
     * Evaluates the alarm state for the latest real-time glucose reading.
     *
     * @param realTimeReading The {@link TimedGlucoseValue} representing the latest glucose reading.
     */
    public void evaluateReading(TimedGlucoseValue realTimeReading) {
        // Returns before touching any state when there is no sensor start, the sensor is not
        // paired, or it is in the wrong state. In that case nothing is stored or uploaded.
        SensorStatus sensor = episodeTracker.systemState.sensorStart;
        if (sensor == null || !sensor.isPairedWithSystem() || sensor.sensorInWrongState) {
            return;
        }

        // Replace the latest glucose reading in the system state.
        if (realTimeReading != null && realTimeReading.isWithinRange()) {
            episodeTracker.systemState.latestGlucoseReading = realTimeReading;
        }

        // Check if this is a "Scanned" type value.
        boolean isScannedValue = realTimeReading != null && 0.0 == realTimeReading.glucoseValue;

        // Determine the timestamp for this reading.
        long now = (realTimeReading != null) ? realTimeReading.timestamp : 0;

        // Reset alarm state entity.
        if (realTimeReading != null) {
            episodeTracker.resetAlarmStateEntity(now);
        }

        // Trigger already presented alarms.
        String lastPresentedAlarmType = ((AlarmsManager) episodeTracker.host).getLastPresentedAlarm();
        if (lastPresentedAlarmType != null) {
            switch (lastPresentedAlarmType) {
                case "high":
                    episodeTracker.presentAlarm(GlucoseAlarmType.HIGH_GLUCOSE, now);
                    break;

                case "low":
                    episodeTracker.presentAlarm(GlucoseAlarmType.LOW_GLUCOSE, now);
                    break;

                case "fix_low":
                    episodeTracker.presentAlarm(GlucoseAlarmType.FIX_LOW_GLUCOSE, now);
                    break;

                case "signal_loss":
                    episodeTracker.presentAlarm(GlucoseAlarmType.SIGNAL_LOSS, now);
                    ((AlarmsManager) episodeTracker.host).getAlarmsState().isSignalLossAlarmUserDismissed = true;
                    break;
            }
        }

        // Reset the signal loss timer if the reading is not a scanned value.
        if (!isScannedValue) {
            Logger.tag("Alarms-SignalLoss").verbose("resetSignalLossTimer -- atTime = %s", new Object[]{new Date(now)});
            String.format("resetSignalLossTimer -- atTime = %s", new Date(now));
            // All three timestamps must be past by signalLossTimeout: the last processed reading,
            // the current glucose reading time and the warm-up time. Only then is the signal loss
            // dismiss period cleared and the timer rearmed.
            if (GlucoseAlarmController.hasElapsed(now, Long.valueOf(((AlarmsManager) episodeTracker.host).getLastProcessedRealTimeReading()), ((AlarmsManager) episodeTracker.host).getAlarmSettings().signalLossTimeout)
                    && GlucoseAlarmController.hasElapsed(now, ((AlarmsManager) episodeTracker.host).getCurrentGlucoseReadingTime(), ((AlarmsManager) episodeTracker.host).getAlarmSettings().signalLossTimeout)
                    && GlucoseAlarmController.hasElapsed(now, Long.valueOf(((AlarmsManager) episodeTracker.host).getSensorWarmUpTimeValue()), ((AlarmsManager) episodeTracker.host).getAlarmSettings().signalLossTimeout)) {
                String.format("resetSignalLossTimer -- is %d past processedRealTime, CurrentGlucose, Warmup",
                        Long.valueOf(((AlarmsManager) episodeTracker.host).getAlarmSettings().signalLossTimeout));
                Logger.tag("Alarms-SignalLoss").verbose("resetSignalLossTimer -- is %d past processedRealTime, CurrentGlucose, Warmup",
                        new Object[]{((AlarmsManager) episodeTracker.host).getAlarmSettings().signalLossTimeout});
                episodeTracker.clearSignalLossDismissPeriod(now, false);
                episodeTracker.startSignalLossFirstPresentationTimer(true);
                // lastProcessedRealTimeReading advances only while the signal loss alarm is
                // enabled. idleMode mirrors that preference.
                if (((AlarmsManager) episodeTracker.host).getAlarmSettings().idleMode) {
                    Logger.tag("Alarms-SignalLoss").verbose("resetSignalLossTimer -- setLastProcessedRealTimeReadingTimestamp = %s", new Object[]{new Date(now)});
                    String.format("resetSignalLossTimer -- setLastProcessedRealTimeReadingTimestamp = %s", new Date(now));
                    ((AlarmsManager) episodeTracker.host).lastProcessedRealTimeReading.set(now);
                }
            } else {
                String.format("resetSignalLossTimer -- setLastProcessedRealTimeReadingTimestamp = %s", new Date(now));
            }
        }

        // An episode is ongoing while its start time is nonzero. The fixed low and low blocks
        // below follow the same pattern.
        boolean reachedHighWhileInHighEpisode = ((AlarmsManager) episodeTracker.host).getHighEpisodeStartTime() != 0;
        if (reachedHighWhileInHighEpisode) {
            // A non-scanned reading that matches highAlarmConfig ends the episode at its own
            // timestamp.
            if (!isScannedValue && episodeTracker.systemState.highAlarmConfig.isOutOfRange(realTimeReading.glucoseValue)) {
                episodeTracker.endHighEpisode(realTimeReading.glucoseValue, realTimeReading.timestamp);
            } else {
                // When the current reading does not end the episode, stored readings after the
                // query start are searched from the end of the list backwards. The first match
                // ends the episode, but it is stamped with the current reading's timestamp, not
                // the historic one. A null or empty result leaves the episode open.
                long rangeToChange = realTimeReading.timestamp;
                long dateToQuery = ((AlarmsManager) episodeTracker.host).getLastRealTimeReading() > ((AlarmsManager) episodeTracker.host).getHighEpisodeStartTime() ? ((AlarmsManager) episodeTracker.host).getLastRealTimeReading() : ((AlarmsManager) episodeTracker.host).getHighEpisodeStartTime();
                List<GlucoseRecord2<DateTime>> readings = ((AlarmsManager) episodeTracker.host).queryReadings(dateToQuery);
                if (readings != null && !readings.isEmpty()) {
                    for (int i = (readings.size() - 1); i >= 0; i--) {
                        GlucoseRecord2<DateTime> eachReading = readings.get(i);
                        if (episodeTracker.systemState.highAlarmConfig.isOutOfRange(eachReading.glucoseValue)) {
                            episodeTracker.endHighEpisode(eachReading.glucoseValue, rangeToChange);
                            break;
                        }
                    }
                }
            }
        }

        boolean reachedFixLowWhileInFixLowEpisode = ((AlarmsManager) episodeTracker.host).getFixLowEpisodeStartTime() != 0;
        if (reachedFixLowWhileInFixLowEpisode) {
            if (!isScannedValue && episodeTracker.systemState.fixLowAlarmConfig.isOutOfRange(realTimeReading.glucoseValue)) {
                episodeTracker.endFixLowEpisode(realTimeReading.glucoseValue, realTimeReading.timestamp);
            } else {
                long rangeToChange = realTimeReading.timestamp;
                long dateToQuery = ((AlarmsManager) episodeTracker.host).getLastRealTimeReading() > ((AlarmsManager) episodeTracker.host).getFixLowEpisodeStartTime() ? ((AlarmsManager) episodeTracker.host).getLastRealTimeReading() : ((AlarmsManager) episodeTracker.host).getFixLowEpisodeStartTime();
                List<GlucoseRecord2<DateTime>> readings = ((AlarmsManager) episodeTracker.host).queryReadings(dateToQuery);
                if (readings != null && !readings.isEmpty()) {
                    for (int i = (readings.size() - 1); i >= 0; i--) {
                        GlucoseRecord2<DateTime> eachReading = readings.get(i);
                        if (episodeTracker.systemState.fixLowAlarmConfig.isOutOfRange(eachReading.glucoseValue)) {
                            episodeTracker.endFixLowEpisode(eachReading.glucoseValue, rangeToChange);
                            break;
                        }
                    }
                }
            }
        }

        boolean reachedLowWhileInLowEpisode = ((AlarmsManager) episodeTracker.host).getLowEpisodeStartTime() != 0;
        if (reachedLowWhileInLowEpisode) {
            if (!isScannedValue && episodeTracker.systemState.lowAlarmConfig.isOutOfRange(realTimeReading.glucoseValue)) {
                episodeTracker.endLowEpisode(realTimeReading.glucoseValue, realTimeReading.timestamp);
            } else {
                long rangeToChange = realTimeReading.timestamp;
                long dateToQuery = ((AlarmsManager) episodeTracker.host).getLastRealTimeReading() > ((AlarmsManager) episodeTracker.host).getLowEpisodeStartTime() ? ((AlarmsManager) episodeTracker.host).getLastRealTimeReading() : ((AlarmsManager) episodeTracker.host).getLowEpisodeStartTime();
                List<GlucoseRecord2<DateTime>> readings = ((AlarmsManager) episodeTracker.host).queryReadings(dateToQuery);
                if (readings != null && !readings.isEmpty()) {
                    for (int i = (readings.size() - 1); i >= 0; i--) {
                        GlucoseRecord2<DateTime> eachReading = readings.get(i);
                        if (episodeTracker.systemState.lowAlarmConfig.isOutOfRange(eachReading.glucoseValue)) {
                            episodeTracker.endLowEpisode(eachReading.glucoseValue, rangeToChange);
                            break;
                        }
                    }
                }
            }
        }

        // Set last real-time reading time, once the episodes above have searched the readings stored
        // since the previous one.
        ((AlarmsManager) episodeTracker.host).setLastRealTimeReading(now);

        episodeTracker.uploadAlarmsStateIfNeeded(now);
    }

    /**
     * Retrieves the timestamp for the last fixed low episode.
     *
     * @return The fixed low episode start time in milliseconds.
     */
    public long getFixLowEpisodeStartTime() {
        return (Long)fixLowEpisodeStartTime.get();
    }

    /**
     * Triggers a specific type of alarm.
     *
     * @param type The {@link GlucoseAlarmType} that determines the type of alarm to be triggered.
     */
    public void triggerAlarm(GlucoseAlarmType type) {
        // The action and extra key must match what GlucoseAlarmService handles. The work is
        // queued, so the alarm appears asynchronously.
        Context context = app;
        Intent startGlucoseAlarmIntent = GlucoseAlarmService.createIntent(context).setAction("com.freestylelibre2.app.ca.action.ALARM_TRIGGERED");
        startGlucoseAlarmIntent.putExtra("com.freestylelibre2.app.ca.extras.NOTIFICATION_TYPE", type.value);
        GlucoseAlarmService.enqueueWork(context, startGlucoseAlarmIntent);
    }

    /**
     * Retrieves the timestamp for the last high alarm dismissal.
     *
     * @return The time of the last high alarm dismissal in milliseconds.
     */
    public long getLastHighDismissTime() {
        return lastHighDismissTime.get();
    }

    /**
     * Retrieves the timestamp for the beginning of a high alarm episode.
     *
     * @return The time when the high alarm episode started in milliseconds.
     */
    public long getHighEpisodeStartTime() {
        return highEpisodeStartTime.get();
    }

    /**
     * Checks if a sensor is joining late in the process.
     *
     * @return {@code true} if the sensor joined late, {@code false} otherwise.
     */
    public boolean isSensorLateJoin() {
        return sensorLateJoin.get();
    }

    /**
     * Retrieves the last alarm that was presented to the user.
     *
     * @return The type of the last presented alarm as a {@link String}.
     */
    public String getLastPresentedAlarm() {
        return lastPresentedAlarm.get();
    }

    /**
     * Retrieves the timestamp of the last processed real-time glucose reading.
     *
     * @return The time of the last processed real-time glucose reading in milliseconds.
     */
    public long getLastProcessedRealTimeReading() {
        return lastProcessedRealTimeReading.get();
    }

    /**
     * Retrieves the timestamp of the last real-time glucose reading.
     *
     * @return The time of the last real-time glucose reading in milliseconds.
     */
    public long getLastRealTimeReading() {
        return lastRealTimeReading.get();
    }

    /**
     * Loads the current alarms state from the database.
     *
     * @return The {@link AlarmsStateEntity} instance for the current alarm state.
     */
    public AlarmsStateEntity loadAlarmsState() {
        // A fresh installation has no database file and so no saved state; a query would create the
        // file before the start-up routing offers the data migration that writes it.
        if (!DataMigrationActivity.getLegacyDatabase(app).exists()) {
            return null;
        }
        try {
            // Ordering Id descending with limit 1 yields the newest row. Returns null both for an
            // empty table and after an SQLException, so callers must handle null.
            QueryBuilder<AlarmsStateEntity, Integer> dbQuery = (((AppDatabaseImpl)this.database).alarmsStateDao.queryBuilder()).limit(1L).orderBy("Id", false);
            List<AlarmsStateEntity> existingList = ((AppDatabaseImpl)this.database).alarmsStateDao.query(dbQuery.prepare());
            if (!existingList.isEmpty()) {
                return existingList.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Retrieves the timestamp for the last low alarm dismissal.
     *
     * @return The time of the last low alarm dismissal in milliseconds.
     */
    public long getLastLowDismissTime() {
        return lastLowDismissTime.get();
    }

    /**
     * Updates the connection flag in the alarm configuration and re-evaluates alarm availability.
     *
     * @param connected {@code true} if connected, {@code false} otherwise.
     */
    public void setSensorConnected(boolean connected) {
        // Writes the same field the constructor filled from Bluetooth state, then recomputes
        // availability at now().
        this.alarmSettings.notificationsEnabled = connected;
        this.episodeTracker.resetAlarmsAvailability(now());
    }

    /**
     * Retrieves the timestamp for the start of a low alarm episode.
     *
     * @return The low alarm episode start time in milliseconds.
     */
    public long getLowEpisodeStartTime() {
        return lowEpisodeStartTime.get();
    }

    /**
     * Retrieves the timestamp of the current glucose reading.
     *
     * @return The time of the most recent glucose reading in milliseconds.
     */
    public Long getCurrentGlucoseReadingTime() {
        return (Long)currentGlucoseReadingTime.get();
    }

    /**
     * Configures the signal loss timer for a specific duration in the future.
     *
     * @param durationMillis The duration in milliseconds from the present time until the signal loss check.
     */
    public void armSignalLossTimer(long durationMillis) {
        // Converts a relative delay into an absolute wall-clock time. For example, 1,000,000 +
        // 1,200,000 gives 2,200,000. This uses the same clock as now().
        Logger.Tree logger = Logger.tag("Alarms-SignalLoss");
        logger.verbose("armTimerToCheckSignalLoss -- afterTime = %d", new Object[]{durationMillis});
        long endTime = System.currentTimeMillis() + durationMillis;
        armSignalLossCheckAt(endTime);
    }

    /**
     * Retrieves the timestamp for the sensor warm-up period.
     *
     * @return The start time of the sensor's warm-up period in milliseconds.
     */
    public long getSensorWarmUpTimeValue() {
        return sensorWarmUpTime.get();
    }

    /**
     * Sets a signal loss alarm at the specified time.
     *
     * @param timeToCheckSignalLoss The timestamp to set the alarm in milliseconds.
     */
    public void armSignalLossCheckAt(long timeToCheckSignalLoss) {
        // Nothing is scheduled, and any earlier alarm is left in place, while the signal loss
        // alarm is disabled (idleMode). The UTC formatter only feeds the log string.
        String status = String.format("Time to set alarm? : %s", new Object[]{Boolean.toString(Boolean.valueOf(this.alarmSettings.idleMode))});
        if (alarmSettings.idleMode) {
            Logger.Tree logger = Logger.tag("Alarms-SignalLoss");
            logger.verbose("armTimerToCheckSignalLossAt -- timeToCheckSignalLoss %s", new Object[]{new Date(timeToCheckSignalLoss)});
            AlarmManager alarmManager = (AlarmManager) this.app.getSystemService("alarm");
            Intent intent = new Intent(this.app, SignalLossCheckAlarmReceiver.class);
            Date date = new Date(timeToCheckSignalLoss);
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String log = String.format("Setting alarm for : %s", new Object[]{dateFormat.format(date)});
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this.app, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Type 0 is AlarmManager.RTC_WAKEUP, so the alarm uses wall-clock time and may fire in
            // Doze. Request code 0 with the same component means a new call replaces the previous
            // alarm, and cancelSignalLossCheck builds an equal PendingIntent to cancel it.
            alarmManager.setExactAndAllowWhileIdle(0, timeToCheckSignalLoss, pendingIntent);
        }

    }

    /**
     * Sets whether location permission is required.
     *
     * @param status {@code true} if location permission is required.
     */
    public void setLocationPermissionRequired(boolean status) {
        this.alarmSettings.setLocationPermissionRequired(status);
    }

    /**
     * Queries the sensor readings that occurred after a specified time.
     *
     * @param timeStamp The timestamp to query readings after, in milliseconds.
     * @return A list of {@link GlucoseRecord2} objects representing the historic readings after
     * the specified time.
     */
    public List<GlucoseRecord2<DateTime>> queryReadings(long timeStamp) {
        // The start time is converted to UTC, and the row count is unbounded (Integer.MAX_VALUE).
        DateTime queryFrom = (new DateTime(timeStamp)).withZone(DateTimeZone.UTC);
        return ((SensorRepository.Impl) sessionProvider.get()).getHistoricReadingsAfter(queryFrom, DisplayZone.UTC, Integer.MAX_VALUE, ReadingScope.ALL);
    }

    /**
     * Refreshes the alarm state by updating the current sensor session and resetting all alarm states.
     * <p>
     * This method re-initializes the sensor session, resets alarm state entities, and updates the
     * state of various alarm types based on the current time.
     * </p>
     */
    public void refreshAlarmState() {
        // The sensor is re-read first, and then all three controller calls share one timestamp so
        // their results agree.
        this.readings = ((SensorRepository.Impl) sessionProvider.get()).getCurrentSensor();
        long now = now();
        this.episodeTracker.resetAlarmStateEntity(now);
        this.episodeTracker.resetAlarmStates(now);
        this.episodeTracker.uploadAlarmsStateIfNeeded(now);
    }

    /**
     * Registers that a fixed low glucose alarm has been dismissed.
     *
     * @param mLastFixLowDismissTime The timestamp of the alarm dismissal.
     */
    public void setLastFixLowDismissTime(long mLastFixLowDismissTime) {
        this.lastFixLowDismissTime.set(mLastFixLowDismissTime);
    }

    /**
     * Marks that location permission is required.
     */
    public void markLocationPermissionRequired() {
        this.alarmSettings.setLocationPermissionRequired(true);
    }

    /**
     * Registers that a fixed low glucose alarm has been presented to the user.
     *
     * @param lastFixLowPresentationTime The timestamp of the alarm presentation.
     */
    public void setLastFixLowPresentationTime(long lastFixLowPresentationTime) {
        this.lastFixLowPresentationTime.set(lastFixLowPresentationTime);
    }

    /**
     * Stores whether the alarms-unavailable notice has been shown.
     *
     * @param shown {@code true} if alarms have been shown as unavailable, {@code false} otherwise.
     */
    public void setAlarmsUnavailableShown(boolean shown) {
        this.alarmsUnavailableShown.set(shown);
    }

    /**
     * Handles events that occur when the sensor expires.
     * <p>
     * Ends all glucose episodes, resets the signal loss state and the sensor warm-up time,
     * and uploads the updated alarms state.
     * </p>
     */
    public void onSensorExpired() {
        // The order matters. Every episode ends with a 0.0 value at one timestamp, then signal
        // loss state is cleared: count 0, episode not ongoing, check cancelled, warm-up 0, late
        // join false. Availability is recomputed last before the upload, so the upload sees the
        // final state.
        long now = now();
        this.episodeTracker.resetAlarmStateEntity(now);
        this.episodeTracker.endHighEpisode(0.0, now);
        this.episodeTracker.endLowEpisode(0.0, now);
        this.episodeTracker.endFixLowEpisode(0.0, now);
        this.episodeTracker.clearSignalLossDismissPeriod(now, false);
        this.episodeTracker.systemState.silenced = true;
        Logger.Tree logger = Logger.tag("Alarms-SignalLoss");
        logger.verbose("sensorExpiredTerminatedTriggered -- setSignalLossConsecutivePresentationCount = 0");
        ((AlarmsManager) this.episodeTracker.host).setSignalLossConsecutivePresentationCount(0);
        ((AlarmsManager) this.episodeTracker.host).getAlarmsState().isSignalLossEpisodeOngoing = false;
        ((AlarmsManager) this.episodeTracker.host).cancelSignalLossCheck();
        logger = Logger.tag("Alarms-SignalLoss");
        logger.verbose("sensorExpiredTerminatedTriggered -- setSensorWarmUpTime 0L");
        ((AlarmsManager) this.episodeTracker.host).setSensorWarmUpTime(0L);
        ((AlarmsManager) this.episodeTracker.host).setSensorLateJoin(false);
        // Auto-clearance is armed only when the last alarm shown was signal loss.
        if (((AlarmsManager) this.episodeTracker.host).getLastPresentedAlarm().equals("signal_loss")) {
            this.episodeTracker.armAutoClearanceAlarm(now);
        }

        this.episodeTracker.resetAlarmsAvailability(now);
        this.episodeTracker.uploadAlarmsStateIfNeeded(now);
    }

    /**
     * Registers that a high glucose alarm has been dismissed.
     *
     * @param lastHighDismissTime The timestamp of the alarm dismissal.
     */
    public void setLastHighDismissTime(long lastHighDismissTime) {
        this.lastHighDismissTime.set(lastHighDismissTime);
    }

    /**
     * Sets whether the sensor has joined the system late.
     * <p>
     * {@code true} indicates that the sensor joined late, while {@code false} indicates that it joined normally.
     *
     * @param sensorLateJoin A boolean indicating if the sensor has joined late.
     */
    public void setSensorLateJoin(boolean sensorLateJoin) {
        this.sensorLateJoin.set(sensorLateJoin);
    }

    /**
     * Cancels any ongoing auto-clearance alarms.
     * <p>
     * If an auto-clearance alarm is currently scheduled, this method cancels it.
     */
    public void cancelAutoClearanceCheck() {
        // Cancels any alarm set by scheduleAutoClearanceCheck. The PendingIntent matches because
        // the component and request code 0 are the same; flags do not affect matching.
        AlarmManager alarmManager = (AlarmManager) this.app.getSystemService("alarm");
        Intent intent = new Intent(this.app, AutoClearanceCheckAlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this.app, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Makes sure the alarm notification channels exist before an alarm is presented on them.
     */
    public void prepareAlarmPresentation() {
        AlarmChannels.ensureChannelsExist(this.app, this.notificationManager);
    }

    /**
     * Registers that a high glucose alarm has been presented to the user.
     *
     * @param lastHighPresentationTime The timestamp of the alarm presentation, in milliseconds.
     */
    public void setLastHighPresentationTime(long lastHighPresentationTime) {
        this.lastHighPresentationTime.set(lastHighPresentationTime);
    }

    /**
     * Updates the system state values of the episode tracker for the current time.
     */
    public void refresh() {
        this.episodeTracker.updateSystemStateValues(now());
    }

    /**
     * Cancels any active check for signal loss.
     * <p>
     * If a signal loss check alarm is currently scheduled, this method cancels it.
     * </p>
     */
    public void cancelSignalLossCheck() {
        Logger.Tree logger = Logger.tag("Alarms-SignalLoss");
        logger.verbose("unArmTimerToCheckSignalLoss");
        AlarmManager alarmManager = (AlarmManager) this.app.getSystemService("alarm");
        Intent intent = new Intent(this.app, SignalLossCheckAlarmReceiver.class);
        PendingIntent existingIntent = PendingIntent.getBroadcast(this.app, 0,intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(existingIntent);
    }

    /**
     * Registers that a real-time reading has been processed for signal loss checks.
     *
     * @param processedRealTimeReadingTimestamp The timestamp of the processed real-time reading,
     *                                          in milliseconds.
     */
    public void setLastProcessedRealTimeReading(long processedRealTimeReadingTimestamp) {
        this.lastProcessedRealTimeReading.set(processedRealTimeReadingTimestamp);
    }

    /**
     * Cancels any scheduled signal-loss alarms-unavailable check.
     */
    public void cancelSignalLossUnavailableCheck() {
        // Matches only a PendingIntent built for SignalLossAlarmsUnavailableReceiver with request
        // code 0.
        AlarmManager alarmManager = (AlarmManager) this.app.getSystemService("alarm");
        Intent intent = new Intent(this.app, SignalLossAlarmsUnavailableReceiver.class);
        PendingIntent existingIntent = PendingIntent.getBroadcast(this.app, 0,intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(existingIntent);
    }

    /**
     * Stores the timestamp of the last real-time reading.
     *
     * @param processedRealTimeReadingTimestamp The timestamp of the last real-time reading,
     *                                          in milliseconds.
     */
    public void setLastRealTimeReading(long processedRealTimeReadingTimestamp) {
        this.lastRealTimeReading.set(processedRealTimeReadingTimestamp);
    }

    /**
     * Sets the consecutive count of signal loss presentations.
     *
     * @param signalLossConsecutivePresentationCount The count of consecutive signal loss presentations.
     */
    public void setSignalLossConsecutivePresentationCount(int signalLossConsecutivePresentationCount) {
        this.signalLossConsecutivePresentationCount.set(signalLossConsecutivePresentationCount);
    }

    /**
     * Updates whether location permission is required based on the permission check and
     * the enabled location providers.
     */
    public void updateLocationPermissionRequired() {
        Logger.Tree logger = Logger.tag("Alarms-Availability");
        logger.verbose("updateIsLocationPermissionRequired");
        boolean isPermissionRequired = this.isLocationRequired();
        logger = Logger.tag("Alarms-Availability");
        logger.verbose("updateIsLocationPermissionRequired -- old value = %b", new Object[]{isPermissionRequired});
        // When this check returns true, the flag is set without looking at providers. Otherwise
        // location is required only when both the gps and the network provider are off.
        boolean isAlarmsRestricted = BatteryOptimizationChecker.isLocationPermissionMissing(this.app);
        if (isAlarmsRestricted) {
            this.setLocationPermissionRequired(true);
        } else {
            LocationManager locationManager = (LocationManager)this.app.getSystemService("location");
            boolean gpsEnabled = false;
            boolean networkEnabled = false;

            // Any exception, including one from a null LocationManager, counts as the provider
            // being disabled. If both fail, the flag ends up true.
            try {
                gpsEnabled = locationManager.isProviderEnabled("gps");
            } catch (Exception e) {
                // Treated as disabled
            }

            try {
                networkEnabled = locationManager.isProviderEnabled("network");
            } catch (Exception e) {
                // Treated as disabled
            }

            if (!gpsEnabled && !networkEnabled) {
                this.setLocationPermissionRequired(true);
            } else {
                this.setLocationPermissionRequired(false);
            }
        }


        boolean isPermissionRequiredNew = this.isLocationRequired();
        logger = Logger.tag("Alarms-Availability");
        logger.verbose("updateIsLocationPermissionRequired -- NEW value = %b", new Object[]{isPermissionRequiredNew});
    }

    /**
     * Saves the timestamp for the last presented low alarm.
     *
     * @param lastLowPresentationTime The timestamp of the last low alarm presentation, in milliseconds.
     */
    public void setLastLowPresentationTime(long lastLowPresentationTime) {
        this.lastLowPresentationTime.set(lastLowPresentationTime);
    }

    /**
     * Saves the current alarm setting to the database.
     *
     * <p>The database prints an {@link SQLException} to the stack trace itself and does not rethrow it.</p>
     */
    public void saveAlarmSetting() {
        ((AppDatabaseImpl) this.database).saveAlarmSetting(alarmSetting);
    }

    /**
     * Saves the timestamp of the most recent glucose reading.
     *
     * @param currentGlucoseReadingTime The timestamp of the current glucose reading, in milliseconds.
     */
    public void setCurrentGlucoseReadingTime(long currentGlucoseReadingTime) {
        this.currentGlucoseReadingTime.set(currentGlucoseReadingTime);
    }

    /**
     * Saves both the current alarm state and settings, then schedules the data upload.
     * <p>
     * If an {@link SQLException} occurs, the error is printed.
     * </p>
     */
    public void saveAlarmsAndSettings() {
        // The state is written before the setting. If either write throws, the remaining steps are
        // skipped, and no upload is scheduled.
        try {
            AppDatabaseImpl impl = (AppDatabaseImpl) this.database;
            impl.alarmsStateDao.createOrUpdate(alarmsState);
            impl.alarmSettingDao.createOrUpdate(alarmSetting);
            Context context = impl.context;
            DataUploadJob.Companion.schedule(context);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the sensor warm-up time reference.
     *
     * @param mSensorWarmUpTime The warm-up start time of the sensor, in milliseconds.
     */
    public void setSensorWarmUpTime(long mSensorWarmUpTime) {
        this.sensorWarmUpTime.set(mSensorWarmUpTime);
    }

    /**
     * Saves the current alarms state to the database, then schedules the data upload.
     *
     * <p>If an {@link SQLException} occurs, it is printed to the stack trace.</p>
     */
    public void saveAlarmsState() {
        try {
            AppDatabaseImpl impl = (AppDatabaseImpl) this.database;
            impl.alarmsStateDao.createOrUpdate(alarmsState);
            Context context = impl.context;
            DataUploadJob.Companion.schedule(context);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the timestamp for the last presented signal loss alarm.
     *
     * @param lastSignalLossPresentationTime The timestamp of the last signal loss presentation, in milliseconds.
     */
    public void setLastSignalLossPresentationTime(long lastSignalLossPresentationTime) {
        this.signalLossPresentationTime.set(lastSignalLossPresentationTime);
    }

    /**
     * Sets the alarm tone for a specified alarm type.
     *
     * <p>Updates the tone preference for high, low, or signal loss alarm types based on the provided kind.</p>
     *
     * @param kind The {@link AlarmKind} specifying the alarm type (e.g., HIGH_GLUCOSE, LOW_GLUCOSE, SIGNAL_LOSS).
     * @param tone The tone identifier to be set for the specified alarm type.
     */
    public void setAlarmTone(AlarmKind kind, int tone) {
        // Kinds other than high, low and signal loss leave every tone unchanged.
        switch (kind) {
            case HIGH:
                highAlarmTone.set(tone);
                alarmSettings.retryCount = highAlarmTone.get();
                break;
            case LOW:
                lowAlarmTone.set(tone);
                alarmSettings.maxRetries = lowAlarmTone.get();
                break;
            case SIGNAL_LOSS:
                signalLossAlarmTone.set(tone);
                alarmSettings.batchSize = signalLossAlarmTone.get();
                break;
        }
    }

    /**
     * Enables or disables a specific alarm type.
     *
     * <p>Updates the alarm enablement status for high, low, fixed low, or signal loss alarm
     * based on the specified type and triggers necessary adjustments.</p>
     *
     * @param kind The {@link AlarmKind} specifying the alarm type (e.g., HIGH_GLUCOSE, LOW_GLUCOSE, SIGNAL_LOSS).
     * @param isEnabled A boolean indicating whether the alarm should be enabled or disabled.
     */
    public void setAlarmEnabled(AlarmKind kind, boolean isEnabled) {
        // handleTriggerEvent runs for every kind afterwards. For signal loss, the timer is started
        // or stopped first.
        switch (kind) {
            case HIGH:
                highAlarmEnabled.set(isEnabled);
                alarmSettings.powerSaveMode = highAlarmEnabled.get();
                break;
            case LOW:
                lowAlarmEnabled.set(isEnabled);
                alarmSettings.dataSaverEnabled = lowAlarmEnabled.get();
                break;
            case SERIOUS_LOW:
                // Fixed low has no preference, so this value is lost at the next construction.
                alarmSettings.backgroundRestricted = isEnabled;
                break;
            case SIGNAL_LOSS:
                signalLossAlarmEnabled.set(isEnabled);
                alarmSettings.idleMode = signalLossAlarmEnabled.get();

                if (isEnabled) {
                    episodeTracker.startSignalLossTimerIfRequired(now());
                } else {
                    // Signal loss alarm turned off: stop the timer and reset its state
                    episodeTracker.stopSignalLossTimerAndResetState();
                }

                break;
        }
        episodeTracker.handleTriggerEvent(kind, now());
    }

    /**
     * Sets or updates a threshold value for a specific alarm type.
     *
     * <p>Updates the threshold for the low or high alarm type based on the specified kind
     * and lets the episode tracker handle the change.</p>
     *
     * @param kind The {@link AlarmKind} specifying the alarm type (e.g., LOW_GLUCOSE, HIGH_GLUCOSE).
     * @param threshold The new threshold value to be set for the specified alarm type.
     */
    public void setAlarmThreshold(AlarmKind kind, float threshold) {
        // Kinds other than low and high change nothing here, but handleTriggerEvent still runs for
        // them.
        switch (kind) {
            case LOW:
                lowAlarmThreshold.set(threshold);
                alarmSettings.setTemperatureThreshold(lowAlarmThreshold.get());
                break;
            case HIGH:
                highAlarmThreshold.set(threshold);
                alarmSettings.setBatteryThreshold(highAlarmThreshold.get());
                break;
        }
        episodeTracker.handleTriggerEvent(kind, now());
    }

    /**
     * Sets the current alarms state entity.
     *
     * @param alarmsStateEntity The {@link AlarmsStateEntity} instance containing the state of alarms.
     */
    public void setAlarmsState(AlarmsStateEntity alarmsStateEntity) {
        alarmsState = alarmsStateEntity;
    }

    /**
     * Sets the new alarm setting.
     *
     * @param  alarmSettingEntity {@link AlarmSettingEntity} instance containing the configuration of alarm settings.
     */
    public void setAlarmSetting(AlarmSettingEntity alarmSettingEntity) {
        alarmSetting = alarmSettingEntity;
    }

    /**
     * Clears the alarm of a specified type of glucose alarm.
     *
     * <p>Creates and enqueues a clear intent with the specified notification type for background processing.</p>
     *
     * @param type The {@link GlucoseAlarmType} indicating the specific alarm condition.
     */
    public void clearAlarm(GlucoseAlarmType type) {
        // Uses the same extra key as triggerAlarm with the clear action. It only reaches the
        // service, while dismissAlarm goes through the controller.
        Context context = app;
        Intent startGlucoseAlarmIntent = GlucoseAlarmService.createIntent(context).setAction("com.freestylelibre2.app.ca.action.CLEAR_ALARM");
        startGlucoseAlarmIntent.putExtra("com.freestylelibre2.app.ca.extras.NOTIFICATION_TYPE", type.value);
        GlucoseAlarmService.enqueueWork(context, startGlucoseAlarmIntent);
    }

    /**
     * Dismisses an alarm of the specified type.
     *
     * @param type The {@link GlucoseAlarmType} indicating the type of alarm to dismiss.
     */
    public void dismissAlarm(GlucoseAlarmType type) {
        episodeTracker.clearAlarm(type, now(), true);
    }

    /**
     * Interface for listening to alarm state changes.
     * <p>
     * Implement this interface to receive notifications when the alarm state changes.
     * </p>
     */
    public interface AlarmListener {
        /**
         * Called when the alarm state changes.
         */
        void onAlarmsChanged();
    }

}

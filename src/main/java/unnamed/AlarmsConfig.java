package unnamed;

/**
 * A mutable holder for alarm availability state. Fields are public, so the setters are not the
 * only writers, and nothing here is synchronized.
 */
public class AlarmsConfig {
    public boolean alarmsEnabled;
    public boolean exactAlarmsAllowed;
    public boolean backgroundRestricted;
    public boolean notificationsEnabled;

    public long nextAlarmTime;
    public long lastCheckTime;
    public boolean enabled;
    public int mode;
    public long startTime;
    public long endTime;
    public boolean idleMode;
    public int priority;
    public long lastDismissTime;
    public long snoozeUntil;
    public float batteryThreshold;
    public boolean powerSaveMode;
    public float temperatureThreshold;


    public boolean locationPermissionRequired;
    public double latitude;
    public double longitude;
    public double accuracy;
    public double altitude;
    public long firstSeenTime;

    public boolean dataSaverEnabled;
    public long lastSyncTime;

    public int retryCount;
    public int maxRetries;
    public int batchSize;
    public long timeoutMillis;

    // Fixed values AlarmsManager sets; the episode tracker reads them under these names.
    /** High alarm clearing tolerance per mg/dL of threshold (tolerance = batteryLevel x high threshold + temperature). */
    public double batteryLevel;
    /** Offset of the high alarm clearing tolerance, mg/dL. Low and fixed low use altitude and humidity. */
    public double temperature;
    /** Fixed low alarm clearing tolerance, mg/dL. */
    public double humidity;
    /** Grace after the sensor warm-up before readings are evaluated, ms. */
    public long interval;
    /** Shortest time before an alarm of the same type is presented again, ms. */
    public long lastAlarmTime;
    /** Signal loss presentations in a row before it is dismissed automatically. */
    public int maxAttempts;
    /** Dismiss interval of the high alarm, ms. */
    public long maxRetryWindow;
    /** Dismiss interval of the low alarm, ms. */
    public long retryWindow;
    /** Repeat interval of the signal loss alarm and its alarms-unavailable check, ms. */
    public long batchWindow;
    /** Dismiss interval of the fixed low alarm, ms. */
    public long gpsHistorySize;
    /** Time without readings after which signal is lost, ms. */
    public long signalLossTimeout;
    public long gpsTrackingDuration;

    public boolean isLocationPermissionRequired() {

        // Every read is logged at verbose level under the "Alarms-Availability" tag.
        Logger.tag("Alarms-Availability").v("AlarmsConfig -- getIsLocationPermissionRequired -- isLocationPermissionRequired = %b", this.locationPermissionRequired);
        return locationPermissionRequired;
    }
    /**
     * True if power save, data saver, idle mode or background restriction is set. Notification and
     * alarm flags are not consulted.
     */
    public boolean isAnyRestrictionActive() {
        return powerSaveMode || dataSaverEnabled || idleMode || backgroundRestricted;
    }



    public void setExactAlarmsAllowed(boolean allowed) {
        exactAlarmsAllowed = allowed;
    }

    public void setAlarmsEnabled(boolean enabled) {
        alarmsEnabled = enabled;
    }
    public void setNotificationsEnabled(boolean enabled) {
        notificationsEnabled = enabled;
    }

    public void setBackgroundRestricted(boolean restricted) {
        backgroundRestricted = restricted;
    }

    public void setBatteryThreshold(float threshold) {
        batteryThreshold = threshold;
    }

    public void setPowerSaveMode(boolean enabled) {
        powerSaveMode = enabled;
    }

    public void setTemperatureThreshold(float threshold) {
        temperatureThreshold = threshold;
    }

    public void setLocationPermissionRequired(boolean required) {
        // The new value is logged before it is stored.
        Logger.tag("Alarms-Availability").v("AlarmsConfig -- SET -- setIsLocationPermissionRequired -- isLocationPermissionRequired = %b", required);
        locationPermissionRequired = required;
    }


    public void setDataSaverEnabled(boolean enabled) {
        dataSaverEnabled = enabled;
    }

    public void setIdleMode(boolean enabled) {
        idleMode = enabled;
    }

    public void setRetryCount(int count) {
        retryCount = count;
    }

    public void setMaxRetries(int max) {
        maxRetries = max;
    }

    public void setBatchSize(int size) {
        batchSize = size;
    }

}

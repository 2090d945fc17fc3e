/*
 * Collects in one mutable object everything the alarm logic tracks: the high, low and fixed-low
 * alert configs with their notification settings, dismissal periods and episodes, the present and
 * cleared alarm, signal-loss data, the latest glucose reading, and flags that explain why alarms
 * may be unavailable. Other code writes the public fields directly. The class itself adds a logged
 * setter for availability and a toString that renders the whole state as a sectioned text report.
 */
package unnamed;

import com.torvodor.app.database.AlarmsStateEntity;

import java.util.BitSet;
import java.util.Date;

public class AlarmsState {
    public BitSet alarmFlags;
    public GlucoseAlert highAlarmConfig;
    public GlucoseAlert lowAlarmConfig;
    public GlucoseAlert fixLowAlarmConfig;
    public SignalLossThreshold signalLossConfig;
    public SensorStatus sensorStart;
    public NotificationState highAlarmSetting;
    public NotificationState lowAlarmSetting;
    public NotificationState fixLowAlarmSetting;
    public NotificationState signalLossAlarmSetting;
    public SensorReading presentAlarm;
    public AlarmDismissal lowDismissPeriod;
    public AlarmDismissal highDismissPeriod;
    public AlarmDismissal fixLowDismissPeriod;
    public ClearedAlarm clearAlarm;
    public AlarmDismissal signalLossDismissPeriod;
    /**
     * toString compares this with AlarmAvailability.AVAILABLE, and a null value prints as N/A.
     */
    public AlarmAvailability availability;
    public int alarmCount;
    public boolean silenced;
    /**
     * Zero counts as no signal loss recorded, and toString prints it as N/A.
     */
    public long lastSignalLossTime;
    public AlarmEpisode lowEpisode;
    public AlarmEpisode fixLowEpisode;
    public AlarmEpisode highEpisode;
    public AlarmsStateEntity stateEntity;
    /**
     * Printed in toString under the unavailable-reason heading, together with
     * notificationsWrongState, notificationsOff, signalLost and bluetoothDisabled.
     */
    public boolean noActiveSensor;
    public boolean notificationsOff;
    public boolean bluetoothDisabled;
    public boolean allAlarmsDisabled;
    public boolean alarmsMuted;
    public boolean notificationsWrongState;
    /**
     * Appears twice in the report, once in the signal-loss section and again among the unavailable
     * reasons.
     */
    public boolean signalLost;
    /**
     * Its timestamp is wrapped in a java.util.Date, so it is read as epoch milliseconds, and a
     * glucoseValue of exactly 0.0 is rendered as DQ rather than as a number.
     */
    public TimedGlucoseValue latestGlucoseReading;
    public boolean sensorExpired;
    public boolean alarmsPaused;
    public boolean batteryOptimizationOn;
    public boolean seriousLowDndOverrideDisabled;

    public AlarmDismissal getSignalLossDismissPeriod() {
        return this.signalLossDismissPeriod;
    }

    /**
     * Null is accepted and later shown as N/A by toString; the verbose log entry is written before
     * the field changes.
     */
    public void setAvailability(AlarmAvailability availabilityStatus) {
        Logger.forTag("Alarms-Availability").verbose("AlarmsSystemState -- setAvailabilityStatus %s", new Object[]{availabilityStatus});
        this.availability = availabilityStatus;
    }

    @Override
    public String toString() {
        // The report is one append chain, so section order follows the code. Alarm unavailability
        // prints OFF when availability equals AVAILABLE and ON for any other non-null value.
        // Sensor start is activationTime in epoch milliseconds plus warmUpPeriod added as a raw
        // number, for example 1,000,000 plus 3,600,000 yields 4,600,000.
        StringBuilder output = Strings.startBuilder("AlarmsState\n\n");
        // The shared placeholder for every absent object field and for a zero lastSignalLossTime.
        String NA = "N/A";
        //shows N/A if there is no reading and DQ for a zero glucose value
        output.append("Latest Glucose Reading:\n")
                .append(this.latestGlucoseReading == null ? NA : (this.latestGlucoseReading.glucoseValue == 0.0D ? "DQ" : this.latestGlucoseReading.glucoseValue))
                .append("\n\nPresent\n")
                .append(this.presentAlarm == null ? NA : this.presentAlarm)
                .append("\n\nClear\n")
                .append(this.clearAlarm == null ? NA : this.clearAlarm)
                .append("\n\nEpisode : \n\n")
                .append("High Episode\n")
                .append(this.highEpisode == null ? NA : this.highEpisode)
                .append("\n\nLow Episode\n")
                .append(this.lowEpisode == null ? NA : this.lowEpisode)
                .append("\n\nFix Low Episode\n")
                .append(this.fixLowEpisode == null ? NA : this.fixLowEpisode)
                .append("\n\nSignal Loss State : \n\n")
                .append("Most Recent Valid Reading: ")
                .append(this.latestGlucoseReading == null ? NA : new Date(latestGlucoseReading.timestamp))
                .append("\nIs Signal Lost: ")
                .append(String.valueOf(signalLost))
                .append("\n\nAlarms Unavailable: ")
                .append(this.availability == null ? NA : (this.availability.equals(AlarmAvailability.AVAILABLE) ? "OFF" : "ON"))
                .append("\n\nAll Alarms are Disabled: ")
                .append(String.valueOf(allAlarmsDisabled))
                .append("\nAlarms Unavailable Reason: ")
                .append("\nNotifications are in wrong state: ")
                .append(String.valueOf(notificationsWrongState))
                .append("\nNotifications are off: ")
                .append(String.valueOf(notificationsOff))
                .append("\nSignal Lost: ")
                .append(String.valueOf(signalLost))
                .append("\nBluetooth is Disabled: ")
                .append(String.valueOf(bluetoothDisabled))
                .append("\nNo Active Sensor: ")
                .append(String.valueOf(noActiveSensor))
                .append("\n\nDismiss : \n")
                .append("High Dismiss Period:\n ")
                .append(this.highDismissPeriod == null ? NA : this.highDismissPeriod)
                .append("\n\nLow Dismiss Period:\n ")
                .append(this.lowDismissPeriod == null ? NA : this.lowDismissPeriod)
                .append("\n\nFix Low Dismiss Period:\n ")
                .append(this.fixLowDismissPeriod == null ? NA : this.fixLowDismissPeriod)
                .append("\n\nSignal Loss Dismiss Period:\n ")
                .append(this.signalLossDismissPeriod == null ? NA : this.signalLossDismissPeriod)
                .append("\n\nSensor Start Time:\n ")
                .append(this.sensorStart == null ? NA : this.sensorStart.activationTime.getTime() + this.sensorStart.warmUpPeriod)
                .append("\n\nlast signal loss time:\n ")
                .append(this.lastSignalLossTime == 0L ? NA : this.lastSignalLossTime);
        return output.toString();
    }
}

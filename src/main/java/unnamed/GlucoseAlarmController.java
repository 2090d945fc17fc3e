/*
 * Runs the glucose alarm state machine. Each reading is checked against the high, serious-low
 * (fix_low) and low configurations. It may present one alarm, then opens or closes the matching
 * episode and dismissal period, and re-arms the signal-loss timers. Working state is shared
 * through the systemState object and through values kept in the host's preference adapters, and
 * every method reaches the host by casting it to AlarmsManager. Each update starts a fresh
 * AlarmsStateEntity in resetAlarmStateEntity, fills it in updateAlarmsStateEntity, and saves it
 * only when shouldUploadStateData finds a change or a new presentation. The constructor must run
 * resetConfigsAndPatchInfo before restoreActiveEpisodes, because restoring requires sensorStart to
 * be set.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.torvodor.app.core.alarms.AutoClearanceCheckAlarmReceiver;
import com.torvodor.app.core.alarms.SensorExpireCheckAlarmReceiver;
import com.torvodor.app.core.alarms.SignalLossAlarmsUnavailableReceiver;
import com.torvodor.app.database.AlarmSettingEntity;
import com.torvodor.app.database.AlarmsStateEntity;

import java.util.BitSet;
import java.util.Date;

import org.joda.time.DateTime;

/**
 * Coordinates alarm presentation, episode tracking, signal-loss timing and availability reporting
 * for one host, keeping its working state in systemState and in the host's preference adapters.
 */
public class GlucoseAlarmController {
    /**
     * Every method casts this to AlarmsManager, the constructor included, so a host of any other
     * AlarmHost type fails with ClassCastException on the first call.
     */
    public AlarmHost host;
    /**
     * Set true when a high, low, fix_low or signal-loss alarm is presented. It makes
     * shouldUploadStateData return true even when the state entity is unchanged.
     * resetAlarmStateEntity clears it, and so does a completed save in uploadAlarmsStateIfNeeded.
     */
    public boolean newPresentation = false;
    /**
     * Holds the in-memory episodes, dismissal periods, alert configs, sensor status and
     * availability flags that the methods here read and write. In this class it is assigned only
     * in the constructor.
     */
    public AlarmsState systemState;

    /**
     * Packs the BitSet into an int by adding 1 << i for each set bit i below length(). For
     * example, bits 0 and 2 give 1 + 4 = 5, and an empty set gives 0. Only bits 0 to 30 yield a
     * positive value: bit 31 makes the result negative, and higher bits wrap because Java masks
     * the shift count to its low five bits.
     */
    public static int bitSetValue(BitSet bitSet) {
        int temp = 0;
        int pows = 0;
        while (pows < bitSet.length()) {
            temp += bitSet.get(pows) ? 1 << pows : 0;
            pows++;
        }
        return temp;
    }

    /**
     * Zeroes the consecutive signal-loss count, cancels the pending signal-loss check, and sets
     * the last signal-loss presentation time and the last processed real-time reading to 0 through
     * the host setters.
     */
    public void stopSignalLossTimerAndResetState() {
        Logger.tag("Alarms-SignalLoss").v("stopSignalLossTimerAndResetSignalLossState -- setSignalLossConsecutivePresentationCount = 0");
        ((AlarmsManager) this.host).setSignalLossConsecutivePresentationCount(0);
        ((AlarmsManager) this.host).cancelSignalLossCheck();
        ((AlarmsManager) this.host).setLastSignalLossPresentationTime(0L);
        Logger.tag("Alarms-SignalLoss").v("stopSignalLossTimerAndResetSignalLossState -- setLastProcessedRealTimeReadingTimestamp = 0L");
        ((AlarmsManager) this.host).setLastProcessedRealTimeReading(0L);
    }

    /**
     * Starts a fresh state entity. It then clears the last presented alarm if it is one of the
     * four glucose or signal-loss kinds, zeroes all four presentation times through the host
     * setters, and uploads the state if it changed.
     */
    public void clearPresentedGlucoseAlarm(long timestamp) {
        Logger.DEFAULT.d("clearPresentedGlucoseAlarm");
        resetAlarmStateEntity(timestamp);
        String lastPresentedAlarm = ((AlarmsManager) this.host).getLastPresentedAlarm();
        boolean foundClearedAlarm = false;
        // Switching on a null String throws NullPointerException, so a null last alarm skips the
        // switch entirely.
        if (lastPresentedAlarm != null) {
            switch (lastPresentedAlarm) {
                case "fix_low":
                case "low":
                case "high":
                case "signal_loss":
                    foundClearedAlarm = true;
                    break;
                default:
                    break;
            }
        }
        // Any other stored value, including the empty string that clearAlarm writes, leaves the
        // presented alarm alone; the presentation times below are zeroed regardless.
        if (foundClearedAlarm) {
            clearLastPresentedAlarm(timestamp);
        }
        ((AlarmsManager) this.host).setLastHighPresentationTime(0L);
        ((AlarmsManager) this.host).setLastLowPresentationTime(0L);
        ((AlarmsManager) this.host).setLastFixLowPresentationTime(0L);
        ((AlarmsManager) this.host).setLastSignalLossPresentationTime(0L);
        uploadAlarmsStateIfNeeded(timestamp);
    }

    /**
     * Drops the in-memory signal-loss dismissal and zeroes its stored start time.
     * restoreActiveEpisodes treats a zero time as no dismissal, so the dismissal is not rebuilt on
     * the next restore.
     */
    public final void clearSignalLossDismissPeriod(long timestamp, boolean cause) {
        this.systemState.signalLossDismissPeriod = null;
        ((PreferenceAdapter) ((AlarmsManager) this.host).lastSignalLossDismissTime).set(0L);
    }

    /**
     * Opens an ongoing signal-loss dismissal starting at timestamp and stores that start so
     * restoreActiveEpisodes can rebuild it. It also resets the consecutive presentation count and
     * cancels the pending signal-loss check, so the repeating check stops until something arms it
     * again.
     */
    public final void startSignalLossDismissPeriod(long timestamp) {
        this.systemState.signalLossDismissPeriod = new AlarmDismissal("signal_loss", timestamp, "On Going", 0L);
        Logger.tag("Alarms-SignalLoss").v("startSignalLossDismissPeriod -- setSignalLossConsecutivePresentationCount = 0");
        ((AlarmsManager) this.host).setSignalLossConsecutivePresentationCount(0);
        ((PreferenceAdapter) ((AlarmsManager) this.host).lastSignalLossDismissTime).set(timestamp);
        ((AlarmsManager) this.host).cancelSignalLossCheck();
    }

    /**
     * Opens a low dismissal at timestamp only while the host's episode state holds a low episode
     * in the "On Going" state; otherwise nothing changes. The dismiss time is stored so
     * onGlucoseReading can later expire it after retryWindow.
     */
    public final void startLowAlarmPresentation(long timestamp) {
        if (((AlarmsManager) this.host).getEpisodeState().lowEpisode != null && ((AlarmsManager) this.host).getEpisodeState().lowEpisode.episodeState.equals("On Going")) {
            this.systemState.lowDismissPeriod = new AlarmDismissal("low", timestamp, "On Going", 0L);
            ((PreferenceAdapter) ((AlarmsManager) this.host).lastLowDismissTime).set(timestamp);
        }
    }

    /**
     * Zeroes the stored low episode start time. It closes the in-memory low episode with the final
     * reading and time, unless the episode is missing or already ended, and then closes the low
     * dismissal through endLowAlarmPresentation with isEnded set.
     */
    public final void endLowEpisode(double currentReading, long timestamp) {
        ((PreferenceAdapter) ((AlarmsManager) this.host).lowEpisodeStartTime).set(0L);
        // Skipping an already ended episode keeps its recorded reading and end time from being
        // overwritten by a later call.
        if (this.systemState.lowEpisode != null && !this.systemState.lowEpisode.episodeState.equals("Ended")) {
            this.systemState.lowEpisode.reading = currentReading;
            this.systemState.lowEpisode.episodeState = "Ended";
            this.systemState.lowEpisode.episodeEnd = timestamp;
        }
        // isEnded true with autoClear false marks an open dismissal as ended in place rather than
        // discarding it.
        endLowAlarmPresentation(timestamp, true, false);
    }

    /**
     * With isEnded and an open dismissal, the dismissal is marked "Ended" at timestamp. Otherwise
     * autoClear drops the dismissal object. Because this is an else-if, isEnded true with a null
     * or already ended dismissal still lets autoClear drop it. With both flags false only the
     * stored dismiss time changes. Every path zeroes that stored time.
     */
    public final void endLowAlarmPresentation(long timestamp, boolean isEnded, boolean autoClear) {
        if (isEnded && this.systemState.lowDismissPeriod != null && !this.systemState.lowDismissPeriod.episodeState.equals("Ended")) {
            this.systemState.lowDismissPeriod.episodeState = "Ended";
            this.systemState.lowDismissPeriod.timeEnded = timestamp;
        } else if (autoClear) {
            this.systemState.lowDismissPeriod = null;
        }
        ((PreferenceAdapter) ((AlarmsManager) this.host).lastLowDismissTime).set(0L);
    }

    /**
     * Same steps as endLowEpisode, applied to the fix_low episode, its stored start time and the
     * fix_low dismissal.
     */
    public final void endFixLowEpisode(double currentReading, long timestamp) {
        ((PreferenceAdapter) ((AlarmsManager) this.host).fixLowEpisodeStartTime).set(0L);
        if (this.systemState.fixLowEpisode != null && !this.systemState.fixLowEpisode.episodeState.equals("Ended")) {
            this.systemState.fixLowEpisode.reading = currentReading;
            this.systemState.fixLowEpisode.episodeState = "Ended";
            this.systemState.fixLowEpisode.episodeEnd = timestamp;
        }
        endFixLowAlarmPresentation(timestamp, true, false);
    }

    /**
     * Same rules as endLowAlarmPresentation for the fix_low dismissal. For example, (false, true)
     * discards it, (true, false) marks an open one as ended, and (false, false) only zeroes the
     * stored dismiss time.
     */
    public final void endFixLowAlarmPresentation(long timestamp, boolean isEnded, boolean autoClear) {
        if (isEnded && this.systemState.fixLowDismissPeriod != null && !this.systemState.fixLowDismissPeriod.episodeState.equals("Ended")) {
            this.systemState.fixLowDismissPeriod.episodeState = "Ended";
            this.systemState.fixLowDismissPeriod.timeEnded = timestamp;
        } else if (autoClear) {
            this.systemState.fixLowDismissPeriod = null;
        }
        ((PreferenceAdapter) ((AlarmsManager) this.host).lastFixLowDismissTime).set(0L);
    }

    /**
     * Same steps as endLowEpisode, applied to the high episode, its stored start time and the high
     * dismissal.
     */
    public final void endHighEpisode(double currentReading, long timestamp) {
        ((PreferenceAdapter) ((AlarmsManager) this.host).highEpisodeStartTime).set(0L);
        if (this.systemState.highEpisode != null && !this.systemState.highEpisode.episodeState.equals("Ended")) {
            this.systemState.highEpisode.reading = currentReading;
            this.systemState.highEpisode.episodeState = "Ended";
            this.systemState.highEpisode.episodeEnd = timestamp;
        }
        endHighAlarmPresentation(timestamp, true, false);
    }

    /**
     * Same rules as endLowAlarmPresentation for the high dismissal; the stored high dismiss time
     * is zeroed on every path.
     */
    public final void endHighAlarmPresentation(long timestamp, boolean isEnded, boolean autoClear) {
        if (isEnded && this.systemState.highDismissPeriod != null && !this.systemState.highDismissPeriod.episodeState.equals("Ended")) {
            this.systemState.highDismissPeriod.episodeState = "Ended";
            this.systemState.highDismissPeriod.timeEnded = timestamp;
        } else if (autoClear) {
            this.systemState.highDismissPeriod = null;
        }
        ((PreferenceAdapter) ((AlarmsManager) this.host).lastHighDismissTime).set(0L);
    }

    /**
     * Runs when the signal-loss check fires. For a known sensor, with atTime before resetTime and
     * alarms not silenced, it either presents signal loss and re-arms the check after batchWindow,
     * or opens a dismissal period and marks the alarm auto-dismissed. For example, with
     * maxAttempts 3 a stored count of 1 becomes 2 and presents, while a stored count of 2 becomes
     * 3 and dismisses. Afterwards the episode flag is recorded, availability is refreshed,
     * listeners are notified and the state is uploaded.
     */
    public void signalLossTimeTriggered(long atTime) {
        Logger.tag("Alarms-SignalLoss").v("signalLossTimeTriggered -- start");
        resetAlarmStateEntity(atTime);
        // This firing's count is the stored count plus one. It is read before
        // clearLastPresentedAlarm, because that call resets the count through the host when the
        // previous alarm was signal loss; the incremented value is written back only when the
        // alarm is presented.
        int consecutiveAlarmPresentations = ((Integer) ((PreferenceAdapter) ((AlarmsManager) this.host).signalLossConsecutivePresentationCount).get()).intValue() + 1;
        Logger.tag("Alarms-SignalLoss").v("signalLossTimeTriggered -- count = %d", consecutiveAlarmPresentations);
        // Removes whatever alarm was presented before, including an earlier signal-loss
        // presentation, so only one presented alarm is tracked at a time.
        clearLastPresentedAlarm(atTime);
        SensorStatus patch = this.systemState.sensorStart;
        // A null sensor, an atTime at or past resetTime, or the silenced flag (set when the
        // session ended early) goes to the else branch, which marks no signal-loss episode and
        // presents nothing.
        if (patch != null && atTime < patch.resetTime && !this.systemState.silenced) {
            // Presents while the new count is below maxAttempts; reaching maxAttempts switches to
            // the dismissal branch.
            if (consecutiveAlarmPresentations < ((AlarmsManager) this.host).getAlarmSettings().maxAttempts) {
                Logger.tag("Alarms-SignalLoss").v("Signal loss presented at %s", atTime);
                this.systemState.presentAlarm = new SensorReading("signal_loss", 0.0d, atTime);
                // The stored presentation time is later used by armAutoClearanceAlarm and by the
                // signal-loss case of onGlucoseReading's auto-clear check.
                this.systemState.lastSignalLossTime = atTime;
                ((PreferenceAdapter) ((AlarmsManager) this.host).lastPresentedAlarm).set("signal_loss");
                ((PreferenceAdapter) ((AlarmsManager) this.host).signalLossPresentationTime).set(atTime);
                ((AlarmsManager) this.host).triggerAlarm(GlucoseAlarmType.SIGNAL_LOSS);
                Logger.tag("Alarms-SignalLoss").v("presentSignalLossAlarm -- setSignalLossConsecutivePresentationCount = " + String.valueOf(consecutiveAlarmPresentations));
                ((PreferenceAdapter) ((AlarmsManager) this.host).signalLossConsecutivePresentationCount).set(consecutiveAlarmPresentations);
                Logger.tag("Alarms-SignalLoss").v("presentSignalLossAlarm -- armTimerToCheckSignalLoss(%d)", ((AlarmsManager) this.host).getAlarmSettings().batchWindow);
                AlarmsManager alarmHost = (AlarmsManager) this.host;
                // Re-arms the check batchWindow after this presentation, so each further firing
                // counts one step closer to maxAttempts.
                alarmHost.armSignalLossTimer(alarmHost.getAlarmSettings().batchWindow);
                // Forces the upload below even when the rest of the state entity matches the last
                // saved one.
                this.newPresentation = true;
            } else {
                // Opening the dismissal also resets the count and cancels the check, so the
                // repeated firings end here.
                startSignalLossDismissPeriod(atTime);
                Logger.tag("Alarms-SignalLoss").v("signalLossTimeTriggered -- setting isSignalLossAlarmAutoDismissed = true");
                ((AlarmsManager) this.host).getAlarmsState().isSignalLossAlarmAutoDismissed = true;
            }
            ((AlarmsManager) this.host).getAlarmsState().isSignalLossEpisodeOngoing = true;
        } else {
            Logger.tag("Alarms-SignalLoss").v("signalLossTimeTriggered -- patch expired/terminated, isSignalLossEpisodeOngoing = false");
            ((AlarmsManager) this.host).getAlarmsState().isSignalLossEpisodeOngoing = false;
            Logger.tag("Alarms-SignalLoss").v("signalLossTimeTriggered -- patch expired/terminated, do not present");
        }
        // Recomputes the availability inputs, signalLost among them, before listeners are
        // notified.
        updateSystemStateValues(atTime);
        ((AlarmsManager) this.host).notifyListeners();
        uploadAlarmsStateIfNeeded(atTime);
    }

    /**
     * Schedules AutoClearanceCheckAlarmReceiver at lastSyncTime plus the stored signal-loss
     * presentation time, but only when that moment is after notifyTime; otherwise any earlier
     * scheduled check is left as it was. For example, presentation 1,000,000 ms and lastSyncTime
     * 600,000 give 1,600,000: notifyTime 1,200,000 schedules it, while notifyTime 1,700,000 does
     * not.
     */
    public final void armAutoClearanceAlarm(long notifyTime) {
        long signalLossPresentationTime = (Long) ((PreferenceAdapter) ((AlarmsManager) this.host).signalLossPresentationTime).get();
        long autoClearanceTime = ((AlarmsManager) this.host).getAlarmSettings().lastSyncTime + signalLossPresentationTime;
        if (autoClearanceTime > notifyTime) {
            ((AlarmsManager) this.host).cancelAutoClearanceCheck();
            AlarmsManager alarmHost = (AlarmsManager) this.host;
            AlarmManager alarmManager = (AlarmManager) alarmHost.app.getSystemService("alarm");
            Intent intent = new Intent(alarmHost.app, AutoClearanceCheckAlarmReceiver.class);
            PendingIntent broadcast = PendingIntent.getBroadcast(alarmHost.app, 0, intent, 134217728);
            int sdkInt = Build.VERSION.SDK_INT;
            // setExactAndAllowWhileIdle exists from API level 23 and can fire while the device is
            // idle, so the auto-clearance check is not held back by Doze.
            alarmManager.setExactAndAllowWhileIdle(0, autoClearanceTime, broadcast);
        }
    }

    /**
     * Returns the later of the host's sensor warm-up time and the most recent glucose reading
     * time. For example, warm-up 5,000 and last reading 9,000 give 9,000; both 0 give 0.
     */
    public final long timeToStartSignalUnavailableTimer() {
        long timeToStartSignalLossTimer = ((AlarmsManager) this.host).getSensorWarmUpTimeValue();
        Logger.tag("Alarms-SignalLoss").v("timeToStartSignalUnavailableTimer -- ami.getSensorWarmUpTimeValue() = %s", new Date(((AlarmsManager) this.host).getSensorWarmUpTimeValue()));
        long timeToStartSignalLossTimer2 = (Long) ((PreferenceAdapter) ((AlarmsManager) this.host).currentGlucoseReadingTime).get();
        if (timeToStartSignalLossTimer < timeToStartSignalLossTimer2) {
            timeToStartSignalLossTimer = timeToStartSignalLossTimer2;
        }
        Logger.tag("Alarms-SignalLoss").v("timeToStartSignalUnavailableTimer -- ami.getRecentCurrentGlucoseReadingTime() = %s", new Date(timeToStartSignalLossTimer2));
        Logger.tag("Alarms-SignalLoss").v("timeToStartSignalUnavailableTimer -- timeToStartSignalLossTimer = %s", new Date(timeToStartSignalLossTimer));
        return timeToStartSignalLossTimer;
    }

    /**
     * Also takes the last processed real-time reading time into account, so the result is the
     * latest of the three times. It is 0 only when all three are 0, which
     * startSignalLossTimerIfRequired treats as nothing to time.
     */
    public final long timeToStartSignalLossTimer() {
        long timeToStartSignalLossTimer = timeToStartSignalUnavailableTimer();
        long signalLossTime = (Long) ((PreferenceAdapter) ((AlarmsManager) this.host).lastProcessedRealTimeReading).get();
        if (timeToStartSignalLossTimer < signalLossTime) {
            timeToStartSignalLossTimer = signalLossTime;
        }
        Logger.tag("Alarms-SignalLoss").v("timeToStartSignalLossTimer -- ami.getLastProcessedRealTimeReadingTimestamp() = %s", new Date(signalLossTime));
        Logger.tag("Alarms-SignalLoss").v("timeToStartSignalLossTimer -- timeToStartSignalLossTimer = %s", new Date(timeToStartSignalLossTimer));
        return timeToStartSignalLossTimer;
    }

    /**
     * True when at least interval ms separate previous from current. previous is unboxed, so it
     * must not be null. A previous of 0 counts as elapsed for any current at or above interval;
     * for example, current 10,000 with previous 0 and interval 5,000 gives true.
     */
    public static boolean hasElapsed(long current, Long previous, long interval) {
        return current - previous >= interval;
    }

    /**
     * Handles an event for one alarm kind. It refreshes the configs and availability, clears the
     * kind's presented alarm, ends its episode when the kind's setting flag is false, and closes
     * its dismissal. For every kind except serious low it then rebuilds the setting and state
     * entities. It saves both if the state changed; otherwise it only restamps and saves the
     * settings.
     */
    public void handleTriggerEvent(AlarmKind alarmKind, long atTime) {
        resetAlarmStateEntity(atTime);
        // Rebuilds the configs and sensor status first, so systemState matches the current
        // settings before anything is ended.
        resetConfigsAndPatchInfo();
        resetAlarmsAvailability(atTime);
        // Precondition: getLastPresentedAlarm must not return null here, since equals is called on
        // it in each case. The empty string written by clearAlarm fails every comparison.
        String lastTriggeredAlarm = ((AlarmsManager) this.host).getLastPresentedAlarm();
        // Each alarm kind has its own case.
        switch (alarmKind) {
            case HIGH:
                if (lastTriggeredAlarm.equals("high")) {
                    clearLastPresentedAlarm(atTime);
                }
                // powerSaveMode is the flag that updateAlarmSettingEntity stores as
                // highGlucoseAlarmEnabled. When it is false, the open high episode is ended with
                // reading 0.0.
                if (!((AlarmsManager) this.host).getAlarmSettings().powerSaveMode) {
                    endHighEpisode(0.0d, atTime);
                }
                // Closes an open high dismissal whether or not the episode was ended above.
                endHighAlarmPresentation(atTime, true, false);
                break;
            case LOW:
                if (lastTriggeredAlarm.equals("low")) {
                    clearLastPresentedAlarm(atTime);
                }
                // dataSaverEnabled is stored as lowGlucoseAlarmEnabled; when it is false, the low
                // episode is ended.
                if (!((AlarmsManager) this.host).getAlarmSettings().dataSaverEnabled) {
                    endLowEpisode(0.0d, atTime);
                }
                endLowAlarmPresentation(atTime, true, false);
                break;
            case SERIOUS_LOW:
                // Serious low clears only when backgroundRestricted is false. It has no separate
                // dismissal call, because endFixLowEpisode already closes the fix_low dismissal.
                if (lastTriggeredAlarm.equals("fix_low") && !((AlarmsManager) this.host).getAlarmSettings().backgroundRestricted) {
                    clearLastPresentedAlarm(atTime);
                }
                if (!((AlarmsManager) this.host).getAlarmSettings().backgroundRestricted) {
                    endFixLowEpisode(0.0d, atTime);
                }
                break;
            case SIGNAL_LOSS:
                if (lastTriggeredAlarm.equals("signal_loss")) {
                    clearLastPresentedAlarm(atTime);
                }
                // Signal loss has no episode object here; its dismissal is discarded outright.
                clearSignalLossDismissPeriod(atTime, true);
                break;
            default:
                break;
        }
        // Serious low skips the entity rebuild and the save, so no setting or state record is
        // written for it here.
        if (alarmKind != AlarmKind.SERIOUS_LOW) {
            updateAlarmSettingEntity(atTime);
            updateAlarmsStateEntity(atTime);
            // When the state changed, the new entity becomes the last saved reference before
            // saveAlarmsAndSettings; otherwise only the settings timestamp is refreshed and saved.
            if (shouldUploadStateData()) {
                ((AlarmsManager) this.host).getEpisodeState().stateEntity = ((AlarmsManager) this.host).getAlarmsState();
                ((AlarmsManager) this.host).getAlarmSetting().timestampUTC = atTime;
                ((AlarmsManager) this.host).getAlarmSetting().timeZoneLocal = new DateTime(atTime).getZone().getID();
                ((AlarmsManager) this.host).saveAlarmsAndSettings();
            } else {
                updateSystemStateTimestamp(atTime);
            }
        }
        ((AlarmsManager) this.host).notifyListeners();
    }

    /**
     * Rebuilds the four alert configs from the current settings and cancels any pending
     * sensor-expiry check. When a session exists, it derives the sensor family, warm-up and wear
     * periods, re-arms the expiry check at wear end and stores the warm-up ready time; with no
     * session, sensorStart becomes null.
     */
    public final void resetConfigsAndPatchInfo() {
        float highThreshold = ((AlarmsManager) this.host).getAlarmSettings().batteryThreshold;
        // The high threshold passed as the second value is batteryLevel times batteryThreshold
        // plus temperature. For example, batteryThreshold 200, batteryLevel 0.5 and temperature 1
        // give 101.
        double highMmolThreshold = ((AlarmsManager) this.host).getAlarmSettings().batteryLevel * highThreshold + ((AlarmsManager) this.host).getAlarmSettings().temperature;
        GlucoseAlert highAlarmConfig = new GlucoseAlert(((AlarmsManager) this.host).getAlarmSettings().powerSaveMode, highThreshold, AlertDirection.HIGH, highMmolThreshold, ((AlarmsManager) this.host).getAlarmSettings().exactAlarmsAllowed);
        this.systemState.highAlarmConfig = highAlarmConfig;
        GlucoseAlert lowAlarmConfig = new GlucoseAlert(((AlarmsManager) this.host).getAlarmSettings().dataSaverEnabled, ((AlarmsManager) this.host).getAlarmSettings().temperatureThreshold, AlertDirection.LOW, ((AlarmsManager) this.host).getAlarmSettings().altitude,
                ((AlarmsManager) this.host).getAlarmSettings().exactAlarmsAllowed);
        this.systemState.lowAlarmConfig = lowAlarmConfig;
        GlucoseAlert fixLowAlarmConfig = new GlucoseAlert(((AlarmsManager) this.host).getAlarmSettings().backgroundRestricted, ((AlarmsManager) this.host).getAlarmSettings().mode, AlertDirection.LOW, ((AlarmsManager) this.host).getAlarmSettings().humidity,
                ((AlarmsManager) this.host).getAlarmSettings().exactAlarmsAllowed);
        this.systemState.fixLowAlarmConfig = fixLowAlarmConfig;
        SignalLossThreshold signalLossConfig = new SignalLossThreshold(((AlarmsManager) this.host).getAlarmSettings().idleMode);
        this.systemState.signalLossConfig = signalLossConfig;
        SensorSession currentSession = ((AlarmsManager) this.host).refreshSession();
        AlarmsManager alarmHost = (AlarmsManager) this.host;
        AlarmManager alarmManager = (AlarmManager) alarmHost.app.getSystemService("alarm");
        Intent intent = new Intent(alarmHost.app, SensorExpireCheckAlarmReceiver.class);
        // AlarmManager matches a PendingIntent by its intent and request code, so cancelling an
        // equal broadcast removes the previously armed expiry check.
        alarmManager.cancel(PendingIntent.getBroadcast(alarmHost.app, 0, intent, 134217728));
        SensorStatus patch;
        if (currentSession != null) {
            // Serial numbers starting with "3" are System E sensors, "0" System A sensors
            String serial = ((AlarmsManager) this.host).refreshSession().serialNumber;
            SensorStatus.SensorFamily sensorFamily = serial.startsWith("3") ? SensorStatus.SensorFamily.systemE
                    : serial.startsWith("0") ? SensorStatus.SensorFamily.systemA : SensorStatus.SensorFamily.unknown;
            // Warm-up and wear lengths are measured from the session start. For example, a start
            // at 0 and a warm-up end at 3,600,000 give a warmUpPeriod of 3,600,000 ms.
            long warmUpPeriod = currentSession.getWarmupEndDate().getTime() - currentSession.startDate.getTime();
            long wearPeriod = currentSession.getWearEndDate().getTime() - currentSession.startDate.getTime();
            patch = new SensorStatus(sensorFamily, currentSession.startDate, warmUpPeriod, wearPeriod, currentSession.endedEarly, currentSession.active, currentSession.getWearEndDate().getTime());
            long wearEndTime = currentSession.getWearEndDate().getTime();
            AlarmsManager expiryHost = (AlarmsManager) this.host;
            AlarmManager expiryAlarmManager = (AlarmManager) expiryHost.app.getSystemService("alarm");
            Intent expiryIntent = new Intent(expiryHost.app, SensorExpireCheckAlarmReceiver.class);
            // Re-arms the expiry check at the wear end time, replacing the one cancelled above.
            expiryAlarmManager.set(0, wearEndTime, PendingIntent.getBroadcast(expiryHost.app, 0, expiryIntent, 134217728));
            patch.lateJoin = (Boolean) ((PreferenceAdapter) ((AlarmsManager) this.host).sensorLateJoin).get();
            // silenced stays true until resetAlarmStates sets it false; while it is set,
            // signal-loss presentation and timers are skipped.
            if (currentSession.endedEarly) {
                this.systemState.silenced = true;
                Logger.tag("Alarms-Availability").v("resetConfigsAndPatchInfoInSystemState -- systemState.setSensorTerminated() = %b", this.systemState.silenced);
            }
            long activationTime = patch.activationTime.getTime();
            long warmUpExpiration = patch.warmUpPeriod + activationTime;
            // The ready time is activation plus warm-up plus interval, the same bound
            // onGlucoseReading uses. For example, 1,000 + 3,600,000 + 300,000 gives 3,901,000.
            long readyTime = ((AlarmsManager) this.host).getAlarmSettings().interval + warmUpExpiration;
            Logger.tag("Alarms-SignalLoss").v("resetConfigsAndPatchInfoInSystemState -- setSensorWarmUpTime %s", new Date(readyTime));
            ((AlarmsManager) this.host).setSensorWarmUpTime(readyTime);
        } else {
            patch = null;
        }
        this.systemState.sensorStart = patch;
    }

    /**
     * Clears the presented alarm and opens the dismissal period that matches type. The switch uses
     * the enum ordinal, so 0 is handled as high, 1 as low, 2 as fix_low and 3 as signal loss, and
     * reordering GlucoseAlarmType changes which branch runs.
     */
    public void presentAlarm(GlucoseAlarmType type, long atTime) {
        clearLastPresentedAlarm(atTime);
        this.systemState.presentAlarm = null;
        switch (type.ordinal()) {
            case 0:
                // A high dismissal opens only while the host's episode state holds an ongoing high
                // episode.
                if (((AlarmsManager) this.host).getEpisodeState().highEpisode != null && ((AlarmsManager) this.host).getEpisodeState().highEpisode.episodeState.equals("On Going")) {
                    this.systemState.highDismissPeriod = new AlarmDismissal("high", atTime, "On Going", 0L);
                    ((AlarmsManager) this.host).setLastHighDismissTime(atTime);
                }
                break;
            case 1:
                startLowAlarmPresentation(atTime);
                break;
            case 2:
                // Ordinal 2 first opens a low dismissal (when a low episode is ongoing) and then a
                // fix_low dismissal.
                startLowAlarmPresentation(atTime);
                if (((AlarmsManager) this.host).getEpisodeState().fixLowEpisode != null && ((AlarmsManager) this.host).getEpisodeState().fixLowEpisode.episodeState.equals("On Going")) {
                    this.systemState.fixLowDismissPeriod = new AlarmDismissal("fix_low", atTime, "On Going", 0L);
                    ((AlarmsManager) this.host).setLastFixLowDismissTime(atTime);
                }
                break;
            case 3:
                // For signal loss, this also resets the count and cancels the pending check.
                startSignalLossDismissPeriod(atTime);
                break;
            default:
                break;
        }
    }

    /**
     * A null type does nothing, and ALARMS_UNAVAILABLE only resets the shown flag. A user action
     * sets the type's user-cleared flag on a fresh state entity and uploads it, leaving the
     * presented alarm in place. A system clear blanks the stored last alarm and records a
     * ClearedAlarm with the enum name.
     */
    public void clearAlarm(GlucoseAlarmType type, long atTime, boolean userAction) {
        if (type == null) {
            return;
        }
        if (type == GlucoseAlarmType.ALARMS_UNAVAILABLE) {
            ((AlarmsManager) this.host).setAlarmsUnavailableShown(false);
            return;
        }
        if (userAction) {
            // resetAlarmStateEntity copies the user-cleared flags from the last saved entity, so
            // earlier user clears of other types survive this update.
            resetAlarmStateEntity(atTime);
            AlarmsStateEntity alarmsState = ((AlarmsManager) this.host).getAlarmsState();
            // Again selects by ordinal; ordinals above 3 set no flag, but the entity is still
            // uploaded.
            switch (type.ordinal()) {
                case 0:
                    alarmsState.isHighAlarmUserCleared = true;
                    break;
                case 1:
                    alarmsState.isLowAlarmUserCleared = true;
                    break;
                case 2:
                    alarmsState.isFixLowAlarmUserCleared = true;
                    break;
                case 3:
                    alarmsState.isSignalLossAlarmUserCleared = true;
                    break;
                default:
                    break;
            }
            uploadAlarmsStateIfNeeded(atTime);
            return;
        }
        ((PreferenceAdapter) ((AlarmsManager) this.host).lastPresentedAlarm).set("");
        this.systemState.clearAlarm = new ClearedAlarm(type.name(), atTime);
        this.systemState.presentAlarm = null;
    }

    /**
     * For the stored last alarm, zeroes that kind's presentation time, drops its user-cleared
     * flag, asks the host to clear it, and runs the system path of clearAlarm, which blanks the
     * stored value. A null or empty value does nothing.
     */
    public final void clearLastPresentedAlarm(long timestamp) {
        Logger.tag("Alarms").v("clearLastPresentedAlarm");
        String lastPresentedAlarm = ((AlarmsManager) this.host).getLastPresentedAlarm();
        if (!TextUtils.isEmpty(lastPresentedAlarm)) {
            switch (lastPresentedAlarm) {
                case "high":
                    Logger.DEFAULT.v("Cleared High Alarm at %s", timestamp);
                    ((AlarmsManager) this.host).setLastHighPresentationTime(0L);
                    ((AlarmsManager) this.host).getAlarmsState().isHighAlarmUserCleared = false;
                    ((AlarmsManager) this.host).clearAlarm(GlucoseAlarmType.HIGH_GLUCOSE);
                    // The system clear blanks lastPresentedAlarm, so a second call finds nothing
                    // to clear.
                    clearAlarm(GlucoseAlarmType.HIGH_GLUCOSE, timestamp, false);
                    break;
                case "low":
                    Logger.DEFAULT.v("Cleared Low Alarm at %s", timestamp);
                    ((AlarmsManager) this.host).setLastLowPresentationTime(0L);
                    ((AlarmsManager) this.host).getAlarmsState().isLowAlarmUserCleared = false;
                    ((AlarmsManager) this.host).clearAlarm(GlucoseAlarmType.LOW_GLUCOSE);
                    clearAlarm(GlucoseAlarmType.LOW_GLUCOSE, timestamp, false);
                    break;
                case "fix_low":
                    Logger.DEFAULT.v("Cleared FixLow Alarm at %s ", timestamp);
                    ((AlarmsManager) this.host).setLastFixLowPresentationTime(0L);
                    ((AlarmsManager) this.host).getAlarmsState().isFixLowAlarmUserCleared = false;
                    ((AlarmsManager) this.host).clearAlarm(GlucoseAlarmType.FIX_LOW_GLUCOSE);
                    clearAlarm(GlucoseAlarmType.FIX_LOW_GLUCOSE, timestamp, false);
                    break;
                case "signal_loss":
                    Logger.tag("Alarms-SignalLoss").v("Cleared Signal Loss Alarm at %s", timestamp);
                    ((AlarmsManager) this.host).setLastSignalLossPresentationTime(0L);
                    Logger.tag("Alarms-SignalLoss").v("clearSignalLossAlarm -- setSignalLossConsecutivePresentationCount = 0");
                    ((AlarmsManager) this.host).setSignalLossConsecutivePresentationCount(0);
                    ((AlarmsManager) this.host).getAlarmsState().isSignalLossAlarmUserCleared = false;
                    ((AlarmsManager) this.host).clearAlarm(GlucoseAlarmType.SIGNAL_LOSS);
                    clearAlarm(GlucoseAlarmType.SIGNAL_LOSS, timestamp, false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Processes one reading. It is ignored without a paired sensor, during warm-up, or on a late
     * join. Otherwise it expires dismissals whose windows have passed. It then tests high, fix_low
     * and low in that order, so at most one alarm is presented per reading, or clears a stale
     * presentation when none applies. Finally it opens or closes episodes for each enabled config,
     * restarts signal-loss tracking from this reading, and refreshes availability and state.
     */
    public void onGlucoseReading(TimedGlucoseValue reading) {
        Logger.DEFAULT.d(reading.toString());
        Logger.DEFAULT.v("Got Current reading %s at %s", reading.glucoseValue, reading.timestamp);
        if (this.systemState.sensorStart == null || !this.systemState.sensorStart.isPairedWithSystem()) {
            return;
        }
        SensorStatus patch = this.systemState.sensorStart;
        long readingTime = reading.timestamp;
        long inWarmupWindow = ((AlarmsManager) this.host).getAlarmSettings().interval;
        // Readings before activation plus warmUpPeriod plus interval are ignored. For example,
        // activation 0, warm-up 3,600,000 and interval 300,000 drop readings before 3,900,000.
        boolean isInWarmUp = readingTime < patch.activationTime.getTime() + patch.warmUpPeriod + inWarmupWindow;
        if (isInWarmUp || this.systemState.sensorStart.lateJoin) {
            return;
        }
        // Starting a fresh entity also clears newPresentation, so only a presentation made for
        // this reading forces the upload at the end.
        resetAlarmStateEntity(reading.timestamp);
        long atTime = reading.timestamp;
        // Dismissal windows are maxRetryWindow for high, retryWindow for low and gpsHistorySize
        // for fix_low. A stored time of 0 means no dismissal is open, so the window is not tested.
        if (((AlarmsManager) this.host).getLastHighDismissTime() != 0L && hasElapsed(atTime, Long.valueOf(((AlarmsManager) this.host).getLastHighDismissTime()), ((AlarmsManager) this.host).getAlarmSettings().maxRetryWindow)) {
            endHighAlarmPresentation(atTime, true, false);
        }
        if (((AlarmsManager) this.host).getLastLowDismissTime() != 0L && hasElapsed(atTime, Long.valueOf(((AlarmsManager) this.host).getLastLowDismissTime()), ((AlarmsManager) this.host).getAlarmSettings().retryWindow)) {
            endLowAlarmPresentation(atTime, true, false);
        }
        if (((AlarmsManager) this.host).getLastFixLowDismissTime() != 0L && hasElapsed(atTime, Long.valueOf(((AlarmsManager) this.host).getLastFixLowDismissTime()), ((AlarmsManager) this.host).getAlarmSettings().gpsHistorySize)) {
            endFixLowAlarmPresentation(atTime, true, false);
        }
        // Stored before the checks, so listeners reading systemState see this reading whichever
        // branch runs.
        this.systemState.latestGlucoseReading = reading;
        // Order matters: a value that satisfies both the fix_low and the low config is handled as
        // fix_low, because the fix_low test comes first.
        if (this.systemState.highAlarmConfig.isAlarmActive(reading.glucoseValue)) {
            long timestamp = reading.timestamp;
            double alarmValue = reading.glucoseValue;
            // Presenting needs lastAlarmTime since the last high presentation (or an ended high
            // episode), plus maxRetryWindow since the last dismissal. For example, lastAlarmTime
            // 900,000 and a last presentation at 100,000 let a reading at 1,000,000 pass the first
            // test.
            if (hasElapsed(timestamp, (Long) ((PreferenceAdapter) ((AlarmsManager) this.host).lastHighPresentationTime).get(), ((AlarmsManager) this.host).getAlarmSettings().lastAlarmTime) || (this.systemState.highEpisode != null && this.systemState.highEpisode.episodeState.equals("Ended"))) {
                if (hasElapsed(timestamp, Long.valueOf(((AlarmsManager) this.host).getLastHighDismissTime()), ((AlarmsManager) this.host).getAlarmSettings().maxRetryWindow)) {
                    // Clears any other presented alarm first, so the stored last alarm names only
                    // this one.
                    clearLastPresentedAlarm(timestamp);
                    Logger.DEFAULT.v("High alarm presented at %s", timestamp);
                    ((AlarmsManager) this.host).cancelAutoClearanceCheck();
                    ((AlarmsManager) this.host).prepareAlarmPresentation();
                    this.systemState.presentAlarm = new SensorReading("high", alarmValue, timestamp);
                    ((PreferenceAdapter) ((AlarmsManager) this.host).lastPresentedAlarm).set("high");
                    ((PreferenceAdapter) ((AlarmsManager) this.host).lastHighPresentationTime).set(timestamp);
                    ((AlarmsManager) this.host).triggerAlarm(GlucoseAlarmType.HIGH_GLUCOSE);
                    this.newPresentation = true;
                }
            }
        } else if (this.systemState.fixLowAlarmConfig.isAlarmActive(reading.glucoseValue)) {
            long timestamp2 = reading.timestamp;
            double alarmValue2 = reading.glucoseValue;
            // Same two gates as high: lastAlarmTime since the last fix_low presentation or an
            // ended fix_low episode, then gpsHistorySize since the last fix_low dismissal.
            if (hasElapsed(timestamp2, (Long) ((PreferenceAdapter) ((AlarmsManager) this.host).lastFixLowPresentationTime).get(), ((AlarmsManager) this.host).getAlarmSettings().lastAlarmTime) || (this.systemState.fixLowEpisode != null && this.systemState.fixLowEpisode.episodeState.equals("Ended"))) {
                if (hasElapsed(timestamp2, Long.valueOf(((AlarmsManager) this.host).getLastFixLowDismissTime()), ((AlarmsManager) this.host).getAlarmSettings().gpsHistorySize)) {
                    clearLastPresentedAlarm(timestamp2);
                    Logger.DEFAULT.v("Fix Low alarm presented at %s", timestamp2);
                    ((AlarmsManager) this.host).cancelAutoClearanceCheck();
                    ((AlarmsManager) this.host).prepareAlarmPresentation();
                    this.systemState.presentAlarm = new SensorReading("fix_low", alarmValue2, timestamp2);
                    ((PreferenceAdapter) ((AlarmsManager) this.host).lastPresentedAlarm).set("fix_low");
                    ((PreferenceAdapter) ((AlarmsManager) this.host).lastFixLowPresentationTime).set(timestamp2);
                    ((AlarmsManager) this.host).triggerAlarm(GlucoseAlarmType.FIX_LOW_GLUCOSE);
                    this.newPresentation = true;
                }
            }
        } else if (this.systemState.lowAlarmConfig.isAlarmActive(reading.glucoseValue)) {
            long timestamp3 = reading.timestamp;
            double alarmValue3 = reading.glucoseValue;
            // Same two gates for low, with retryWindow as the dismissal window.
            if (hasElapsed(timestamp3, (Long) ((PreferenceAdapter) ((AlarmsManager) this.host).lastLowPresentationTime).get(), ((AlarmsManager) this.host).getAlarmSettings().lastAlarmTime) || (this.systemState.lowEpisode != null && this.systemState.lowEpisode.episodeState.equals("Ended"))) {
                if (hasElapsed(timestamp3, Long.valueOf(((AlarmsManager) this.host).getLastLowDismissTime()), ((AlarmsManager) this.host).getAlarmSettings().retryWindow)) {
                    clearLastPresentedAlarm(timestamp3);
                    Logger.DEFAULT.v("Low alarm presented at %s", timestamp3);
                    ((AlarmsManager) this.host).cancelAutoClearanceCheck();
                    ((AlarmsManager) this.host).prepareAlarmPresentation();
                    this.systemState.presentAlarm = new SensorReading("low", alarmValue3, timestamp3);
                    ((PreferenceAdapter) ((AlarmsManager) this.host).lastPresentedAlarm).set("low");
                    ((PreferenceAdapter) ((AlarmsManager) this.host).lastLowPresentationTime).set(timestamp3);
                    ((AlarmsManager) this.host).triggerAlarm(GlucoseAlarmType.LOW_GLUCOSE);
                    this.newPresentation = true;
                }
            }
        } else {
            // No alarm condition holds. A presented alarm is cleared once lastAlarmTime has passed
            // since it was shown. A signal-loss presentation still inside that time instead
            // schedules the auto-clearance check.
            long timestamp4 = reading.timestamp;
            String lastAlarmType = ((AlarmsManager) this.host).getLastPresentedAlarm();
            if (lastAlarmType != null) {
                switch (lastAlarmType) {
                    case "high":
                        if (hasElapsed(timestamp4, (Long) ((PreferenceAdapter) ((AlarmsManager) this.host).lastHighPresentationTime).get(), ((AlarmsManager) this.host).getAlarmSettings().lastAlarmTime)) {
                            clearLastPresentedAlarm(timestamp4);
                        }
                        break;
                    case "low":
                        if (hasElapsed(timestamp4, (Long) ((PreferenceAdapter) ((AlarmsManager) this.host).lastLowPresentationTime).get(), ((AlarmsManager) this.host).getAlarmSettings().lastAlarmTime)) {
                            clearLastPresentedAlarm(timestamp4);
                        }
                        break;
                    case "fix_low":
                        if (hasElapsed(timestamp4, (Long) ((PreferenceAdapter) ((AlarmsManager) this.host).lastFixLowPresentationTime).get(), ((AlarmsManager) this.host).getAlarmSettings().lastAlarmTime)) {
                            clearLastPresentedAlarm(timestamp4);
                        }
                        break;
                    case "signal_loss":
                        if (hasElapsed(timestamp4, (Long) ((PreferenceAdapter) ((AlarmsManager) this.host).signalLossPresentationTime).get(), ((AlarmsManager) this.host).getAlarmSettings().lastAlarmTime)) {
                            clearLastPresentedAlarm(timestamp4);
                        } else {
                            armAutoClearanceAlarm(timestamp4);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        // Episode tracking. isOutOfRange ends an open episode with this reading. With no open
        // episode, it calls endHighAlarmPresentation with both flags false, which keeps a
        // lingering dismissal and only zeroes its stored time.
        if (this.systemState.highAlarmConfig.enabled) {
            boolean outOfRange = this.systemState.highAlarmConfig.isOutOfRange(reading.glucoseValue);
            boolean beyondThreshold = this.systemState.highAlarmConfig.isBeyondThreshold(reading.glucoseValue);
            if (outOfRange) {
                if (this.systemState.highEpisode != null && !this.systemState.highEpisode.episodeState.equals("Ended")) {
                    endHighEpisode(reading.glucoseValue, reading.timestamp);
                } else if (this.systemState.highDismissPeriod != null) {
                    endHighAlarmPresentation(reading.timestamp, false, false);
                }
            }
            // isBeyondThreshold opens a new episode only when none is ongoing. The previous
            // dismissal is discarded (autoClear), and the start time is stored so
            // restoreActiveEpisodes can rebuild the episode.
            if (beyondThreshold && (this.systemState.highEpisode == null || !this.systemState.highEpisode.episodeState.equals("On Going"))) {
                double reading2 = reading.glucoseValue;
                long timestamp5 = reading.timestamp;
                endHighAlarmPresentation(timestamp5, false, true);
                ((PreferenceAdapter) ((AlarmsManager) this.host).highEpisodeStartTime).set(timestamp5);
                this.systemState.highEpisode = new AlarmEpisode("high", reading2, timestamp5, "On Going", 0L);
            }
        }
        // Same episode rules as for high, applied to the low config, episode and dismissal.
        if (this.systemState.lowAlarmConfig.enabled) {
            boolean outOfRange2 = this.systemState.lowAlarmConfig.isOutOfRange(reading.glucoseValue);
            boolean beyondThreshold2 = this.systemState.lowAlarmConfig.isBeyondThreshold(reading.glucoseValue);
            if (outOfRange2) {
                if (this.systemState.lowEpisode != null && !this.systemState.lowEpisode.episodeState.equals("Ended")) {
                    endLowEpisode(reading.glucoseValue, reading.timestamp);
                } else if (this.systemState.lowDismissPeriod != null) {
                    endLowAlarmPresentation(reading.timestamp, false, false);
                }
            }
            if (beyondThreshold2 && (this.systemState.lowEpisode == null || !this.systemState.lowEpisode.episodeState.equals("On Going"))) {
                double reading3 = reading.glucoseValue;
                long timestamp6 = reading.timestamp;
                endLowAlarmPresentation(timestamp6, false, true);
                ((PreferenceAdapter) ((AlarmsManager) this.host).lowEpisodeStartTime).set(timestamp6);
                this.systemState.lowEpisode = new AlarmEpisode("low", reading3, timestamp6, "On Going", 0L);
            }
        }
        // Same episode rules, applied to the fix_low config, episode and dismissal.
        if (this.systemState.fixLowAlarmConfig.enabled) {
            boolean outOfRange3 = this.systemState.fixLowAlarmConfig.isOutOfRange(reading.glucoseValue);
            boolean beyondThreshold3 = this.systemState.fixLowAlarmConfig.isBeyondThreshold(reading.glucoseValue);
            if (outOfRange3) {
                if (this.systemState.fixLowEpisode != null && !this.systemState.fixLowEpisode.episodeState.equals("Ended")) {
                    endFixLowEpisode(reading.glucoseValue, reading.timestamp);
                } else if (this.systemState.fixLowDismissPeriod != null) {
                    endFixLowAlarmPresentation(reading.timestamp, false, false);
                }
            }
            if (beyondThreshold3 && (this.systemState.fixLowEpisode == null || !this.systemState.fixLowEpisode.episodeState.equals("On Going"))) {
                double reading4 = reading.glucoseValue;
                long timestamp7 = reading.timestamp;
                endFixLowAlarmPresentation(timestamp7, false, true);
                ((PreferenceAdapter) ((AlarmsManager) this.host).fixLowEpisodeStartTime).set(timestamp7);
                this.systemState.fixLowEpisode = new AlarmEpisode("fix_low", reading4, timestamp7, "On Going", 0L);
            }
        }
        // Each usable reading restarts signal-loss tracking: its time becomes the latest reading
        // time, which timeToStartSignalUnavailableTimer takes into account.
        Logger.tag("Alarms-SignalLoss").v("updateAlarmsAndEpisodesAccordingToCurrentReading -- setRecentCurrentGlucoseReadingTime = %s", new Date(reading.timestamp));
        ((AlarmsManager) this.host).setCurrentGlucoseReadingTime(reading.timestamp);
        // A reading ends any signal-loss dismissal and zeroes its stored start.
        clearSignalLossDismissPeriod(reading.timestamp, false);
        // Re-arms both signal-loss timers from the current wall-clock time.
        startSignalLossFirstPresentationTimer(false);
        Logger.tag("Alarms-SignalLoss").v("updateAlarmsAndEpisodesAccordingToCurrentReading -- setLastProcessedRealTimeReadingTimestamp = 0L");
        ((AlarmsManager) this.host).setLastProcessedRealTimeReading(0L);
        // Recomputes availability with this reading's time; the signal-loss episode flag is then
        // set false because a reading arrived.
        resetAlarmsAvailability(reading.timestamp);
        ((AlarmsManager) this.host).getAlarmsState().isSignalLossEpisodeOngoing = false;
        uploadAlarmsStateIfNeeded(reading.timestamp);
    }

    /**
     * Resets the count, schedules SignalLossAlarmsUnavailableReceiver batchWindow ms from now, and
     * arms the signal-loss check signalLossTimeout ms ahead. Both delays count from
     * System.currentTimeMillis(), not from a reading's timestamp.
     */
    public final void startSignalLossFirstPresentationTimer(boolean flag) {
        Logger.tag("Alarms-SignalLoss").v("startSignalLossFirstPresentationTimer -- setSignalLossConsecutivePresentationCount = 0");
        ((AlarmsManager) this.host).setSignalLossConsecutivePresentationCount(0);
        ((AlarmsManager) this.host).cancelSignalLossUnavailableCheck();
        long repeatInterval = ((AlarmsManager) this.host).getAlarmSettings().batchWindow;
        AlarmsManager alarmHost = (AlarmsManager) this.host;
        AlarmManager alarmManager = (AlarmManager) alarmHost.app.getSystemService("alarm");
        Intent intent = new Intent(alarmHost.app, SignalLossAlarmsUnavailableReceiver.class);
        PendingIntent broadcast = PendingIntent.getBroadcast(alarmHost.app, 0, intent, 134217728);
        // AlarmManager.set may deliver inexactly from API level 19, so this check can fire
        // somewhat after its nominal time.
        alarmManager.set(0, System.currentTimeMillis() + repeatInterval, broadcast);
        ((AlarmsManager) this.host).cancelSignalLossCheck();
        Logger.tag("Alarms-SignalLoss").v("startSignalLossFirstPresentationTimer -- armTimerToCheckSignalLoss(%d)", ((AlarmsManager) this.host).getAlarmSettings().batchWindow);
        long checkInterval = ((AlarmsManager) this.host).getAlarmSettings().signalLossTimeout;
        ((AlarmsManager) this.host).armSignalLossTimer(checkInterval);
    }

    /**
     * Re-arms the signal-loss check for an active, paired, non-silenced sensor. It fires at once
     * (delay 0) if signalLossTimeout has already passed since the start time, and otherwise at
     * start plus signalLossTimeout. For example, start 1,000,000, timeout 1,200,000 and atTime
     * 1,500,000 give 1,200,000 − 500,000 + 1,500,000 = 2,200,000.
     */
    public void startSignalLossTimerIfRequired(long atTime) {
        Logger.tag("Alarms-SignalLoss").v("startSignalLossTimerIfRequired -- setSignalLossConsecutivePresentationCount = 0");
        ((AlarmsManager) this.host).setSignalLossConsecutivePresentationCount(0);
        ((AlarmsManager) this.host).cancelSignalLossCheck();
        SensorStatus patch = this.systemState.sensorStart;
        if (patch != null && atTime < patch.resetTime && patch.isPairedWithSystem() && !this.systemState.silenced) {
            long startTime = timeToStartSignalLossTimer();
            // A start of 0 means no warm-up time or reading has been recorded; the count is
            // already reset and the check cancelled, so nothing is armed.
            if (startTime == 0L) {
                return;
            }
            if (hasElapsed(atTime, Long.valueOf(startTime), ((AlarmsManager) this.host).getAlarmSettings().signalLossTimeout)) {
                ((AlarmsManager) this.host).armSignalLossTimer(0L);
            } else {
                long checkTime = ((AlarmsManager) this.host).getAlarmSettings().signalLossTimeout - (atTime - startTime) + atTime;
                ((AlarmsManager) this.host).armSignalLossCheckAt(checkTime);
            }
            return;
        }
        Logger.tag("Alarms-SignalLoss").v("startSignalLossTimerIfRequired -- return -- patch not active/paired");
    }

    /**
     * Full reset of signal-loss counters, the warm-up time, the silenced flag, the configs, all
     * episodes, dismissals, presentation times and the cleared alarm. Both timers are cancelled
     * and, for an active paired sensor, armed again from the latest reference time. Listeners are
     * notified at the end.
     */
    public void resetAlarmStates(long nowReadingTimestamp) {
        Logger.tag("Alarms-SignalLoss").v("resetAlarmStates -- setSignalLossConsecutivePresentationCount = 0");
        ((AlarmsManager) this.host).setSignalLossConsecutivePresentationCount(0);
        Logger.tag("Alarms-SignalLoss").v("resetAlarmStates -- setLastProcessedRealTimeReadingTimestamp = 0L");
        ((AlarmsManager) this.host).setLastProcessedRealTimeReading(0L);
        ((PreferenceAdapter) ((AlarmsManager) this.host).lastRealTimeReading).set(0L);
        Logger.tag("Alarms-SignalLoss").v("resetConfigsAndPatchInfoInSystemState -- setSensorWarmUpTime = 0L");
        ((AlarmsManager) this.host).setSensorWarmUpTime(0L);
        // Must come before resetConfigsAndPatchInfo, which sets silenced again if the current
        // session ended early.
        this.systemState.silenced = false;
        Logger.tag("Alarms-Availability").v("resetAlarmStates -- systemState.setSensorTerminated() = %b", this.systemState.silenced);
        resetConfigsAndPatchInfo();
        // Without a sensor the latest reading time becomes 0; otherwise nowReadingTimestamp is
        // stored as the latest reading time.
        if (this.systemState.sensorStart == null) {
            Logger.tag("Alarms-SignalLoss").v("resetAlarmStates -- null == patch -- setRecentCurrentGlucoseReadingTime = 0L");
            ((AlarmsManager) this.host).setCurrentGlucoseReadingTime(0L);
        } else {
            Logger.tag("Alarms-SignalLoss").v("resetAlarmStates -- setRecentCurrentGlucoseReadingTime = %s", new Date(nowReadingTimestamp));
            ((PreferenceAdapter) ((AlarmsManager) this.host).currentGlucoseReadingTime).set(nowReadingTimestamp);
        }
        updateSystemStateValues(nowReadingTimestamp);
        // isEnded false with autoClear true discards each dismissal object rather than marking it
        // ended.
        endHighAlarmPresentation(nowReadingTimestamp, false, true);
        endLowAlarmPresentation(nowReadingTimestamp, false, true);
        endFixLowAlarmPresentation(nowReadingTimestamp, false, true);
        clearSignalLossDismissPeriod(nowReadingTimestamp, false);
        ((AlarmsManager) this.host).setLastFixLowPresentationTime(0L);
        ((AlarmsManager) this.host).setLastHighPresentationTime(0L);
        ((AlarmsManager) this.host).setLastSignalLossPresentationTime(0L);
        ((AlarmsManager) this.host).setLastLowPresentationTime(0L);
        this.systemState.highEpisode = null;
        this.systemState.lowEpisode = null;
        this.systemState.fixLowEpisode = null;
        ((AlarmsManager) this.host).getAlarmsState().isSignalLossEpisodeOngoing = false;
        this.systemState.latestGlucoseReading = null;
        this.systemState.clearAlarm = null;
        ((AlarmsManager) this.host).cancelSignalLossCheck();
        ((AlarmsManager) this.host).cancelSignalLossUnavailableCheck();
        Logger.tag("Alarms-SignalLoss").v("armSignalLostTimerIfNecessary -- atTime = %s", new Date(nowReadingTimestamp));
        SensorStatus patch = this.systemState.sensorStart;
        // If the signal-loss deadline (start plus signalLossTimeout) is already past, the check is
        // armed with delay 0. Otherwise the unavailable check goes at start plus batchWindow and
        // the signal-loss check at the deadline. A start of 0 gives a deadline equal to
        // signalLossTimeout, which lies before any real timestamp, so the check is armed at once.
        if (patch != null && nowReadingTimestamp < patch.resetTime && patch.isPairedWithSystem()) {
            long startSignalLossUnavailableCheckTime = timeToStartSignalLossTimer();
            long signalLossCheckTime = ((AlarmsManager) this.host).getAlarmSettings().signalLossTimeout + startSignalLossUnavailableCheckTime;
            long unavailableCheckTime = startSignalLossUnavailableCheckTime + ((AlarmsManager) this.host).getAlarmSettings().batchWindow;
            if (signalLossCheckTime < nowReadingTimestamp) {
                ((AlarmsManager) this.host).armSignalLossTimer(0L);
            } else {
                AlarmsManager alarmHost = (AlarmsManager) this.host;
                AlarmManager alarmManager = (AlarmManager) alarmHost.app.getSystemService("alarm");
                Intent intent = new Intent(alarmHost.app, SignalLossAlarmsUnavailableReceiver.class);
                alarmManager.set(0, unavailableCheckTime, PendingIntent.getBroadcast(alarmHost.app, 0, intent, 134217728));
                ((AlarmsManager) this.host).armSignalLossCheckAt(signalLossCheckTime);
            }
        } else {
            Logger.tag("Alarms-SignalLoss").v("armSignalLostTimerIfNecessary -- return without setting timer");
        }
        ((AlarmsManager) this.host).notifyListeners();
    }

    /**
     * Stamps the current settings entity with the time and the device's default zone ID, then
     * saves only the settings.
     */
    public void updateSystemStateTimestamp(long timeStamp) {
        ((AlarmsManager) this.host).getAlarmSetting().timestampUTC = timeStamp;
        ((AlarmsManager) this.host).getAlarmSetting().timeZoneLocal = new DateTime(timeStamp).getZone().getID();
        ((AlarmsManager) this.host).saveAlarmSetting();
    }

    /**
     * Replaces the settings entity with a new one filled from the current settings. Thresholds go
     * through Math.round, so 180.6 becomes 181. The caller sets the timestamp afterwards, as
     * handleTriggerEvent does.
     */
    public void updateAlarmSettingEntity(long timeStamp) {
        ((AlarmsManager) this.host).setAlarmSetting(new AlarmSettingEntity());
        ((AlarmsManager) this.host).getAlarmSetting().highGlucoseThresholdMgdl = Math.round(((AlarmsManager) this.host).getAlarmSettings().batteryThreshold);
        ((AlarmsManager) this.host).getAlarmSetting().lowGlucoseThresholdMgdl = Math.round(((AlarmsManager) this.host).getAlarmSettings().temperatureThreshold);
        ((AlarmsManager) this.host).getAlarmSetting().highGlucoseAlarmEnabled = ((AlarmsManager) this.host).getAlarmSettings().powerSaveMode;
        ((AlarmsManager) this.host).getAlarmSetting().signalLossAlarmEnabled = ((AlarmsManager) this.host).getAlarmSettings().idleMode;
        ((AlarmsManager) this.host).getAlarmSetting().lowGlucoseAlarmEnabled = ((AlarmsManager) this.host).getAlarmSettings().dataSaverEnabled;
        ((AlarmsManager) this.host).getAlarmSetting().isAlarmNotificationEnabled = ((AlarmsManager) this.host).getAlarmSettings().alarmsEnabled;
    }

    /**
     * Fills the current state entity from systemState. Ongoing episodes and open dismissals set
     * their flags, and an open dismissal also forces the cleared and user-cleared flags false. The
     * last presented alarm sets its presented flag, and a disabled config forces its user-cleared
     * flag false. Apart from those forced false values it only sets flags true, so it depends on
     * resetAlarmStateEntity having started a fresh entity.
     */
    public void updateAlarmsStateEntity(long timeStamp) {
        ((AlarmsManager) this.host).getAlarmsState().timestampUTC = timeStamp;
        ((AlarmsManager) this.host).getAlarmsState().timeZoneLocal = new DateTime(timeStamp).getZone().getID();
        if (this.systemState.highEpisode != null && this.systemState.highEpisode.episodeState.equals("On Going")) {
            ((AlarmsManager) this.host).getAlarmsState().isHighEpisodeOngoing = true;
        }
        if (this.systemState.lowEpisode != null && this.systemState.lowEpisode.episodeState.equals("On Going")) {
            ((AlarmsManager) this.host).getAlarmsState().isLowEpisodeOngoing = true;
        }
        if (this.systemState.fixLowEpisode != null && this.systemState.fixLowEpisode.episodeState.equals("On Going")) {
            ((AlarmsManager) this.host).getAlarmsState().isFixLowEpisodeOngoing = true;
        }
        if (this.systemState.highDismissPeriod != null && this.systemState.highDismissPeriod.episodeState.equals("On Going")) {
            ((AlarmsManager) this.host).getAlarmsState().isHighAlarmDismissed = true;
            ((AlarmsManager) this.host).getAlarmsState().isHighAlarmCleared = false;
            ((AlarmsManager) this.host).getAlarmsState().isHighAlarmUserCleared = false;
        }
        if (this.systemState.lowDismissPeriod != null && this.systemState.lowDismissPeriod.episodeState.equals("On Going")) {
            ((AlarmsManager) this.host).getAlarmsState().isLowAlarmDismissed = true;
            ((AlarmsManager) this.host).getAlarmsState().isLowAlarmCleared = false;
            ((AlarmsManager) this.host).getAlarmsState().isLowAlarmUserCleared = false;
        }
        if (this.systemState.fixLowDismissPeriod != null && this.systemState.fixLowDismissPeriod.episodeState.equals("On Going")) {
            ((AlarmsManager) this.host).getAlarmsState().isFixLowAlarmDismissed = true;
            ((AlarmsManager) this.host).getAlarmsState().isFixLowAlarmCleared = false;
            ((AlarmsManager) this.host).getAlarmsState().isFixLowAlarmUserCleared = false;
        }
        // Without an open signal-loss dismissal, the auto-dismissed and user-dismissed flags are
        // cleared, overriding the values resetAlarmStateEntity copied from the last saved entity.
        if (this.systemState.getSignalLossDismissPeriod() != null && this.systemState.getSignalLossDismissPeriod().episodeState.equals("On Going")) {
            ((AlarmsManager) this.host).getAlarmsState().isSignalLossAlarmCleared = false;
            ((AlarmsManager) this.host).getAlarmsState().isSignalLossAlarmUserCleared = false;
            ((AlarmsManager) this.host).getAlarmsState().isSignalLossEpisodeOngoing = true;
        } else {
            ((AlarmsManager) this.host).getAlarmsState().isSignalLossAlarmAutoDismissed = false;
            ((AlarmsManager) this.host).getAlarmsState().isSignalLossAlarmUserDismissed = false;
        }
        String lastAlarm = ((AlarmsManager) this.host).getLastPresentedAlarm();
        // A null or empty last alarm sets no presented flag.
        if (!TextUtils.isEmpty(lastAlarm)) {
            switch (lastAlarm) {
                case "high":
                    ((AlarmsManager) this.host).getAlarmsState().isHighAlarmPresented = true;
                    ((AlarmsManager) this.host).getAlarmsState().isHighAlarmCleared = false;
                    break;
                case "low":
                    ((AlarmsManager) this.host).getAlarmsState().isLowAlarmPresented = true;
                    ((AlarmsManager) this.host).getAlarmsState().isLowAlarmCleared = false;
                    break;
                case "fix_low":
                    ((AlarmsManager) this.host).getAlarmsState().isFixLowAlarmPresented = true;
                    ((AlarmsManager) this.host).getAlarmsState().isFixLowAlarmCleared = false;
                    break;
                case "signal_loss":
                    ((AlarmsManager) this.host).getAlarmsState().isSignalLossAlarmPresented = true;
                    ((AlarmsManager) this.host).getAlarmsState().isSignalLossAlarmCleared = false;
                    break;
                default:
                    break;
            }
        }
        // The enable flags are read from the host's episode state configs; a disabled alarm never
        // reports a user clear.
        if (!((AlarmsManager) this.host).getEpisodeState().highAlarmConfig.enabled) {
            ((AlarmsManager) this.host).getAlarmsState().isHighAlarmUserCleared = false;
        }
        if (!((AlarmsManager) this.host).getEpisodeState().lowAlarmConfig.enabled) {
            ((AlarmsManager) this.host).getAlarmsState().isLowAlarmUserCleared = false;
        }
        if (!((AlarmsManager) this.host).getEpisodeState().fixLowAlarmConfig.enabled) {
            ((AlarmsManager) this.host).getAlarmsState().isFixLowAlarmUserCleared = false;
        }
        // A disabled signal-loss config also reports no ongoing signal-loss episode.
        if (!((AlarmsManager) this.host).getEpisodeState().signalLossConfig.enabled) {
            ((AlarmsManager) this.host).getAlarmsState().isSignalLossAlarmUserCleared = false;
            ((AlarmsManager) this.host).getAlarmsState().isSignalLossEpisodeOngoing = false;
        }
    }

    /**
     * Starts a fresh state entity for the next update. From the last saved entity it carries over
     * only the signal-loss episode and dismissal flags and the four user-cleared flags; the
     * presented, dismissed and cleared flags start false. It also clears newPresentation, so a
     * presentation must come after this call to force an upload.
     */
    public void resetAlarmStateEntity(long atTime) {
        Logger.tag("Alarms-Upload").v("resetAlarmStateEntity");
        ((AlarmsManager) this.host).setAlarmsState(new AlarmsStateEntity());
        AlarmsStateEntity episodeEntity = ((AlarmsManager) this.host).getEpisodeState().stateEntity;
        if (episodeEntity != null) {
            AlarmsStateEntity alarmsStateEntity = ((AlarmsManager) this.host).getAlarmsState();
            alarmsStateEntity.isSignalLossEpisodeOngoing = episodeEntity.isSignalLossEpisodeOngoing;
            alarmsStateEntity.isSignalLossAlarmAutoDismissed = episodeEntity.isSignalLossAlarmAutoDismissed;
            alarmsStateEntity.isSignalLossAlarmUserDismissed = episodeEntity.isSignalLossAlarmUserDismissed;
            alarmsStateEntity.isHighAlarmUserCleared = episodeEntity.isHighAlarmUserCleared;
            alarmsStateEntity.isLowAlarmUserCleared = episodeEntity.isLowAlarmUserCleared;
            alarmsStateEntity.isFixLowAlarmUserCleared = episodeEntity.isFixLowAlarmUserCleared;
            alarmsStateEntity.isSignalLossAlarmUserCleared = episodeEntity.isSignalLossAlarmUserCleared;
        }
        this.newPresentation = false;
    }

    /**
     * Rebuilds episodes and dismissals from stored start times. A stored 0 means none, and any
     * other value becomes an "On Going" entry starting then, with reading 0.0. Nothing happens
     * without a session, or when systemState or sensorStart is null.
     */
    public void restoreActiveEpisodes(long atTime) {
        if (((AlarmsManager) this.host).refreshSession() == null) {
            return;
        }
        AlarmsState state = this.systemState;
        if (state != null && state.sensorStart != null) {
            state.highEpisode = ((AlarmsManager) this.host).getHighEpisodeStartTime() == 0L ? null
                    : new AlarmEpisode("high", 0.0d, ((AlarmsManager) this.host).getHighEpisodeStartTime(), "On Going", 0L);
            this.systemState.lowEpisode = ((AlarmsManager) this.host).getLowEpisodeStartTime() == 0L ? null
                    : new AlarmEpisode("low", 0.0d, ((AlarmsManager) this.host).getLowEpisodeStartTime(), "On Going", 0L);
            this.systemState.fixLowEpisode = ((AlarmsManager) this.host).getFixLowEpisodeStartTime() == 0L ? null
                    : new AlarmEpisode("fix_low", 0.0d, ((AlarmsManager) this.host).getFixLowEpisodeStartTime(), "On Going", 0L);
            updateSystemStateValues(atTime);
            this.systemState.highDismissPeriod = ((AlarmsManager) this.host).getLastHighDismissTime() == 0L ? null
                    : new AlarmDismissal("high", ((AlarmsManager) this.host).getLastHighDismissTime(), "On Going", 0L);
            this.systemState.lowDismissPeriod = ((AlarmsManager) this.host).getLastLowDismissTime() == 0L ? null
                    : new AlarmDismissal("low", ((AlarmsManager) this.host).getLastLowDismissTime(), "On Going", 0L);
            this.systemState.fixLowDismissPeriod = ((AlarmsManager) this.host).getLastFixLowDismissTime() == 0L ? null
                    : new AlarmDismissal("fix_low", ((AlarmsManager) this.host).getLastFixLowDismissTime(), "On Going", 0L);
            // The signal-loss dismissal is read straight from its preference adapter; the other
            // three use host getters.
            this.systemState.signalLossDismissPeriod = ((Long) ((PreferenceAdapter) ((AlarmsManager) this.host).lastSignalLossDismissTime).get()).longValue() == 0L ? null
                    : new AlarmDismissal("signal_loss", ((Long) ((PreferenceAdapter) ((AlarmsManager) this.host).lastSignalLossDismissTime).get()).longValue(), "On Going", 0L);
        }
    }

    /**
     * Refreshes the flags and notifies listeners, then builds a reason BitSet. Bits 0 to 3 are
     * general reasons, bits 4 to 19 hold four bits each for the low, high, signal-loss and fix_low
     * channels, bit 20 is the fix_low DND bypass, bit 21 is battery optimization and bit 22 is
     * muting. With a restriction active and any reason set, ALARMS_UNAVAILABLE fires on the first
     * set or when a new reason appears; otherwise the alarm is cleared.
     */
    public void resetAlarmsAvailability(long atTime) {
        boolean shouldTrigger;
        updateSystemStateValues(atTime);
        ((AlarmsManager) this.host).notifyListeners();
        Logger.tag("Alarms-Availability").v("resetAlarmsAvailability... -- systemState.getAvailabilityStatus() = %s", this.systemState.availability);
        BitSet currentAlarmsUnavailableBitset = new BitSet();
        // Also resets the shown flag, so ALARMS_UNAVAILABLE may be shown again once
        // alarmsUnavailableTriggered is no longer blocked by notificationsOff.
        if (this.systemState.notificationsOff) {
            ((AlarmsManager) this.host).setAlarmsUnavailableShown(false);
            currentAlarmsUnavailableBitset.set(0);
        }
        if (this.systemState.bluetoothDisabled) {
            currentAlarmsUnavailableBitset.set(1);
        }
        if (((AlarmsManager) this.host).isLocationRequired()) {
            currentAlarmsUnavailableBitset.set(2);
        }
        if (this.systemState.notificationsWrongState) {
            currentAlarmsUnavailableBitset.set(3);
            NotificationState lowChannelStateRes = this.systemState.lowAlarmSetting;
            NotificationState highChannelStateRes = this.systemState.highAlarmSetting;
            NotificationState signalLossChannelStateRes = this.systemState.signalLossAlarmSetting;
            NotificationState fixLowChannelStateRes = this.systemState.fixLowAlarmSetting;
            // A channel counts as correct only when it is enabled, audible, publicly visible and
            // urgent. A null channel sets none of its bits.
            boolean lowChannelState = lowChannelStateRes != null && lowChannelStateRes.isEnabled && lowChannelStateRes.isAudible && lowChannelStateRes.isVisiblePublicly && lowChannelStateRes.isImportanceUrgent;
            boolean highChannelState = highChannelStateRes != null && highChannelStateRes.isEnabled && highChannelStateRes.isAudible && highChannelStateRes.isVisiblePublicly && highChannelStateRes.isImportanceUrgent;
            boolean signalLossChannelState = signalLossChannelStateRes != null && signalLossChannelStateRes.isEnabled && signalLossChannelStateRes.isAudible && signalLossChannelStateRes.isVisiblePublicly && signalLossChannelStateRes.isImportanceUrgent;
            // fix_low also needs DND bypass. A missing bypass alone fails fixLowChannelState
            // without setting any of bits 16 to 19; bit 20 below records it.
            boolean fixLowChannelState = fixLowChannelStateRes != null && fixLowChannelStateRes.isEnabled && fixLowChannelStateRes.isAudible && fixLowChannelStateRes.isVisiblePublicly && fixLowChannelStateRes.isImportanceUrgent && fixLowChannelStateRes.canBypassDnd;
            // Each failed property of the low channel sets its own bit, 4 to 7, so several can be
            // set at once.
            if (lowChannelStateRes != null && !lowChannelState) {
                if (!lowChannelStateRes.isEnabled) {
                    currentAlarmsUnavailableBitset.set(4);
                }
                if (!lowChannelStateRes.isAudible) {
                    currentAlarmsUnavailableBitset.set(5);
                }
                if (!lowChannelStateRes.isVisiblePublicly) {
                    currentAlarmsUnavailableBitset.set(6);
                }
                if (!lowChannelStateRes.isImportanceUrgent) {
                    currentAlarmsUnavailableBitset.set(7);
                }
            }
            if (highChannelStateRes != null && !highChannelState) {
                if (!highChannelStateRes.isEnabled) {
                    currentAlarmsUnavailableBitset.set(8);
                }
                if (!highChannelStateRes.isAudible) {
                    currentAlarmsUnavailableBitset.set(9);
                }
                if (!highChannelStateRes.isVisiblePublicly) {
                    currentAlarmsUnavailableBitset.set(10);
                }
                if (!highChannelStateRes.isImportanceUrgent) {
                    currentAlarmsUnavailableBitset.set(11);
                }
            }
            if (signalLossChannelStateRes != null && !signalLossChannelState) {
                if (!signalLossChannelStateRes.isEnabled) {
                    currentAlarmsUnavailableBitset.set(12);
                }
                if (!signalLossChannelStateRes.isAudible) {
                    currentAlarmsUnavailableBitset.set(13);
                }
                if (!signalLossChannelStateRes.isVisiblePublicly) {
                    currentAlarmsUnavailableBitset.set(14);
                }
                if (!signalLossChannelStateRes.isImportanceUrgent) {
                    currentAlarmsUnavailableBitset.set(15);
                }
            }
            if (fixLowChannelStateRes != null && !fixLowChannelState) {
                if (!fixLowChannelStateRes.isEnabled) {
                    currentAlarmsUnavailableBitset.set(16);
                }
                if (!fixLowChannelStateRes.isAudible) {
                    currentAlarmsUnavailableBitset.set(17);
                }
                if (!fixLowChannelStateRes.isVisiblePublicly) {
                    currentAlarmsUnavailableBitset.set(18);
                }
                if (!fixLowChannelStateRes.isImportanceUrgent) {
                    currentAlarmsUnavailableBitset.set(19);
                }
            }
        }
        NotificationState fixLowChannelStateRes2 = this.systemState.fixLowAlarmSetting;
        // Checked outside the wrong-state block, so a fix_low channel without DND bypass sets bit
        // 20 even when every channel is otherwise correct.
        if (fixLowChannelStateRes2 != null && !fixLowChannelStateRes2.canBypassDnd) {
            currentAlarmsUnavailableBitset.set(20);
        }
        if (this.systemState.batteryOptimizationOn) {
            currentAlarmsUnavailableBitset.set(21);
            Logger.DEFAULT.d("BitSet Value for Battery Optimization On: %s", 21);
            Logger.DEFAULT.d("Current Alarms Unavailable BitSet: %s", currentAlarmsUnavailableBitset);
            Logger.DEFAULT.d("Current Alarms Unavailable BitSet Value: %s", bitSetValue(currentAlarmsUnavailableBitset));
        }
        if (this.systemState.alarmsMuted) {
            currentAlarmsUnavailableBitset.set(22);
        }
        Logger.tag("Alarms-Availability").v("resetAlarmsAvailability... .... systemState.getAlarmsUnavailableReason() = %s", this.systemState.alarmFlags);
        Logger.tag("Alarms-Availability").v("resetAlarmsAvailability... .... currentAlarmsUnavailableBitset           = %s", currentAlarmsUnavailableBitset);
        // Both conditions are needed; with no restriction active, or an empty set, the
        // alarms-available branch below runs.
        if (((AlarmsManager) this.host).getAlarmSettings().isAnyRestrictionActive() && !currentAlarmsUnavailableBitset.isEmpty()) {
            Logger.tag("Alarms-Availability").v("resetAlarmsAvailability... -- alarms are NOT available");
            Logger.tag("Alarms-Availability").v("resetAlarmsAvailability... .... getIntValueOfBitSet(currentAlarmsUnavailableBitset) = %d", bitSetValue(currentAlarmsUnavailableBitset));
            Logger.tag("Alarms-Availability").v("resetAlarmsAvailability... .... systemState.getAlarmsUnavailableReasonValue() = %d", this.systemState.alarmCount);
            // alarmCount caches the int value of the stored flags; an equal value means the same
            // reasons (for bits up to 30), so nothing is re-triggered.
            if (this.systemState.alarmCount == bitSetValue(currentAlarmsUnavailableBitset)) {
                return;
            }
            BitSet previousAlarmsUnavailableBitset = this.systemState.alarmFlags;
            // With no stored set, any non-empty set is new: it is stored and the alarm is
            // triggered.
            if (previousAlarmsUnavailableBitset == null) {
                this.systemState.alarmFlags = currentAlarmsUnavailableBitset;
                this.systemState.alarmCount = bitSetValue(currentAlarmsUnavailableBitset);
                alarmsUnavailableTriggered(atTime);
                return;
            }
            // XOR keeps the bits that changed; length() − 1 is the highest changed index, and −1
            // means there is no difference.
            BitSet difference = (BitSet) previousAlarmsUnavailableBitset.clone();
            difference.xor(currentAlarmsUnavailableBitset);
            int difCnt = difference.length() - 1;
            if (difCnt == -1) {
                return;
            }
            // Only a newly added unavailability reason triggers the alarm
            int i = 0;
            while (true) {
                if (i <= difCnt) {
                    // A bit set now but not in the stored flags is new. For example, stored {1}
                    // and current {1,3} give XOR {3}, so index 3 is new and triggers. Stored {1,3}
                    // and current {1} have no new bit, so nothing triggers.
                    if (!currentAlarmsUnavailableBitset.get(i) || this.systemState.alarmFlags.get(i)) {
                        i++;
                    } else {
                        shouldTrigger = true;
                        break;
                    }
                } else {
                    shouldTrigger = false;
                    break;
                }
            }
            if (shouldTrigger) {
                alarmsUnavailableTriggered(atTime);
            }
            // The set is stored even without a trigger, so a reason that drops out and later
            // returns triggers again.
            this.systemState.alarmFlags = currentAlarmsUnavailableBitset;
            this.systemState.alarmCount = bitSetValue(currentAlarmsUnavailableBitset);
            return;
        }
        Logger.tag("Alarms-Availability").v("resetAlarmsAvailability... -- alarms ARE available");
        BitSet previousAlarmsUnavailableBitset2 = this.systemState.alarmFlags;
        if (previousAlarmsUnavailableBitset2 != null) {
            // and() keeps only reasons still present. This branch is also reached with a non-empty
            // current set when no restriction is active, so those reasons stay stored.
            previousAlarmsUnavailableBitset2.and(currentAlarmsUnavailableBitset);
            this.systemState.alarmFlags = previousAlarmsUnavailableBitset2;
            this.systemState.alarmCount = bitSetValue(previousAlarmsUnavailableBitset2);
        }
        // The system clear for ALARMS_UNAVAILABLE resets the shown flag, so a later reason can
        // show the alarm again.
        clearAlarm(GlucoseAlarmType.ALARMS_UNAVAILABLE, atTime, false);
        ((AlarmsManager) this.host).clearAlarm(GlucoseAlarmType.ALARMS_UNAVAILABLE);
    }

    /**
     * Shows ALARMS_UNAVAILABLE at most once until the shown flag is reset, and not while
     * notificationsOff is set or no restriction is active.
     */
    public final void alarmsUnavailableTriggered(long atTime) {
        Logger.tag("Alarms-Availability").v("alarmsUnavailableTriggered");
        if (!this.systemState.notificationsOff && !((AlarmsManager) this.host).alarmsUnavailableShown.get() && ((AlarmsManager) this.host).getAlarmSettings().isAnyRestrictionActive()) {
            ((AlarmsManager) this.host).setAlarmsUnavailableShown(true);
            ((AlarmsManager) this.host).triggerAlarm(GlucoseAlarmType.ALARMS_UNAVAILABLE);
        }
    }

    /**
     * Derives the availability inputs: the settings flags, signalLost, sensor support, channel
     * states (also stored on the host's episode state), DND bypass, battery optimization and
     * system sound. It then picks one AlarmAvailability. Early returns cover settings.enabled
     * false, a non-System-E or late-join sensor, all alarms disabled and a required location
     * permission; otherwise it decodes a five-bit reason set.
     */
    public void updateSystemStateValues(long atTime) {
        Logger.tag("Alarms-Availability").v("setAlarmsUnavailabilityStatus");
        Logger.tag("Alarms-Availability").v("updateSystemStateValues -- Start -----");
        // bluetoothDisabled is derived from notificationsEnabled being false, and notificationsOff
        // from alarmsEnabled being false.
        this.systemState.bluetoothDisabled = !((AlarmsManager) this.host).getAlarmSettings().notificationsEnabled;
        this.systemState.notificationsOff = !((AlarmsManager) this.host).getAlarmSettings().alarmsEnabled;
        SensorStatus patch = this.systemState.sensorStart;
        // True for an active, paired, non-silenced sensor once signalLossTimeout has passed since
        // timeToStartSignalUnavailableTimer. For example, a reference of 1,000,000 with timeout
        // 1,200,000 is true from 2,200,000 on.
        this.systemState.signalLost = patch != null && atTime < patch.resetTime && patch.isPairedWithSystem() && !this.systemState.silenced
                && atTime - timeToStartSignalUnavailableTimer() >= ((AlarmsManager) this.host).getAlarmSettings().signalLossTimeout;
        this.systemState.allAlarmsDisabled = !((AlarmsManager) this.host).getAlarmSettings().isAnyRestrictionActive();
        SensorStatus currentPatch = this.systemState.sensorStart;
        // Only a System E sensor before resetTime and not silenced counts as an active sensor for
        // alarms.
        if (currentPatch != null && currentPatch.family == SensorStatus.SensorFamily.systemE && atTime < currentPatch.resetTime && !this.systemState.silenced) {
            this.systemState.noActiveSensor = false;
        } else {
            this.systemState.noActiveSensor = true;
        }
        Logger.tag("Alarms-Availability").v("updateSystemStateValues -- systemState.setIsNoActiveSensorPairedForAlarms() = %b", this.systemState.noActiveSensor);
        AlarmsManager alarmHost = (AlarmsManager) this.host;
        NotificationState lowChannelStateRes = AlarmChannels.getChannelState(alarmHost.app, alarmHost.notificationManager, "lowGlucoseAlarm");
        if (alarmHost.getEpisodeState() != null) {
            alarmHost.getEpisodeState().lowAlarmSetting = lowChannelStateRes;
        }
        // A channel is correct when fully set up, or when its alarm's setting flag is false
        // (dataSaverEnabled for low), so a disabled alarm's channel never marks the state wrong.
        boolean areLowGlucoseAlarmNotificationInCorrectState = lowChannelStateRes != null && lowChannelStateRes.isAudible && lowChannelStateRes.isEnabled && lowChannelStateRes.isVisiblePublicly && lowChannelStateRes.isImportanceUrgent
                || !AlarmsManager.alarmSettings.dataSaverEnabled;
        NotificationState highChannelStateRes = AlarmChannels.getChannelState(alarmHost.app, alarmHost.notificationManager, "highGlucoseAlarm");
        if (alarmHost.getEpisodeState() != null) {
            alarmHost.getEpisodeState().highAlarmSetting = highChannelStateRes;
        }
        boolean areHighGlucoseAlarmNotificationInCorrectState = highChannelStateRes != null && highChannelStateRes.isAudible && highChannelStateRes.isEnabled && highChannelStateRes.isVisiblePublicly && highChannelStateRes.isImportanceUrgent
                || !AlarmsManager.alarmSettings.powerSaveMode;
        NotificationState fixLowChannelStateRes = AlarmChannels.getChannelState(alarmHost.app, alarmHost.notificationManager, "fixedLowGlucoseAlarm");
        if (alarmHost.getEpisodeState() != null) {
            alarmHost.getEpisodeState().fixLowAlarmSetting = fixLowChannelStateRes;
        }
        if (fixLowChannelStateRes == null || !fixLowChannelStateRes.isAudible || !(fixLowChannelStateRes.isEnabled & fixLowChannelStateRes.isVisiblePublicly) || !fixLowChannelStateRes.isImportanceUrgent) {
            // The value read here is not used; the serious low state is computed below.
            boolean fixLowAlarmEnabled = AlarmsManager.alarmSettings.backgroundRestricted;
        }
        NotificationState seriousLowChannelStateRes = this.systemState.fixLowAlarmSetting;
        // Serious low is checked against systemState.fixLowAlarmSetting, and a null value counts
        // as correct; DND bypass is not part of this check.
        boolean areSeriousGlucoseAlarmNotificationInCorrectState = seriousLowChannelStateRes == null
                || (seriousLowChannelStateRes.isAudible && seriousLowChannelStateRes.isEnabled && seriousLowChannelStateRes.isVisiblePublicly && seriousLowChannelStateRes.isImportanceUrgent);
        NotificationState signalLossChannelStateRes = AlarmChannels.getChannelState(alarmHost.app, alarmHost.notificationManager, "signalLossAlarm");
        if (alarmHost.getEpisodeState() != null) {
            alarmHost.getEpisodeState().signalLossAlarmSetting = signalLossChannelStateRes;
        }
        boolean areSignalLossGlucoseAlarmNotificationInCorrectState = signalLossChannelStateRes != null && signalLossChannelStateRes.isAudible && signalLossChannelStateRes.isEnabled && signalLossChannelStateRes.isVisiblePublicly && signalLossChannelStateRes.isImportanceUrgent
                || !AlarmsManager.alarmSettings.idleMode;
        // Any one channel in the wrong state sets notificationsWrongState, which feeds bit 3 in
        // resetAlarmsAvailability and bit 0 below.
        this.systemState.notificationsWrongState = !areHighGlucoseAlarmNotificationInCorrectState || !areLowGlucoseAlarmNotificationInCorrectState || !areSeriousGlucoseAlarmNotificationInCorrectState || !areSignalLossGlucoseAlarmNotificationInCorrectState;
        Logger.tag("Alarms-Availability").v("updateSystemStateValues -- systemState.getAreNotificationSettingsInWrongState() = %b", this.systemState.notificationsWrongState);
        Logger.tag("Alarms-Availability").v("updateSystemStateValues .... areLowGlucoseAlarmNotificationInCorrectState = %b", areLowGlucoseAlarmNotificationInCorrectState);
        Logger.tag("Alarms-Availability").v("updateSystemStateValues .... areHighGlucoseAlarmNotificationInCorrectState = %b", areHighGlucoseAlarmNotificationInCorrectState);
        Logger.tag("Alarms-Availability").v("updateSystemStateValues .... areSeriousGlucoseAlarmNotificationInCorrectState = %b", areSeriousGlucoseAlarmNotificationInCorrectState);
        Logger.tag("Alarms-Availability").v("updateSystemStateValues .... getSeriousLowNotificationChannelInWrongStateReason() = %s", this.systemState.fixLowAlarmSetting);
        Logger.tag("Alarms-Availability").v("updateSystemStateValues .... areSignalLossGlucoseAlarmNotificationInCorrectState = %b", areSignalLossGlucoseAlarmNotificationInCorrectState);
        Logger.tag("Alarms-Availability").v("updateSystemStateValues -- systemState.getSeriousLowNotificationChannelInWrongStateReason() = %s", this.systemState.fixLowAlarmSetting);
        NotificationState seriousLowState = this.systemState.fixLowAlarmSetting;
        // With a null channel state, the previous value of seriousLowDndOverrideDisabled is kept.
        // Otherwise it is true only when the channel cannot bypass DND and the fix_low config is
        // enabled.
        if (seriousLowState != null) {
            if (seriousLowState.canBypassDnd) {
                this.systemState.seriousLowDndOverrideDisabled = false;
            } else if (((AlarmsManager) this.host).getEpisodeState().fixLowAlarmConfig.enabled) {
                this.systemState.seriousLowDndOverrideDisabled = true;
            } else {
                this.systemState.seriousLowDndOverrideDisabled = false;
            }
        }
        Logger.tag("Alarms-Availability").v("updateSystemStateValues -- systemState.getAreSeriousLowDndOverrideDisabled() = %b", this.systemState.seriousLowDndOverrideDisabled);
        AlarmsManager batteryHost = (AlarmsManager) this.host;
        if (BatteryOptimizationChecker.isBatteryOptimizationOn(batteryHost, batteryHost.app.getApplicationContext())) {
            this.systemState.batteryOptimizationOn = true;
        } else {
            this.systemState.batteryOptimizationOn = false;
        }
        Logger.tag("Alarms-Availability").v("updateSystemStateValues -- systemState.isBatteryOptimizationOn() = %b", this.systemState.batteryOptimizationOn);
        Logger.tag("Alarms-Availability").v("updateSystemStateValues -- systemState.getHighNotificationChannelInWrongStateReason = %s", this.systemState.highAlarmSetting);
        NotificationState highState = this.systemState.highAlarmSetting;
        // A null high channel state leaves alarmsMuted unchanged. Otherwise muting follows the
        // system sound flag carried on the high channel state.
        if (highState == null) {
            Logger.tag("Alarms-Availability").v("updateSystemStateValues -- systemState.getAreSystemSoundAndVibrationOff() = %b", this.systemState.alarmsMuted);
        } else {
            if (highState.isSystemSoundOn) {
                this.systemState.alarmsMuted = false;
            } else {
                this.systemState.alarmsMuted = true;
            }
            Logger.tag("Alarms-Availability").v("updateSystemStateValues -- systemState.getAreSystemSoundAndVibrationOff() = %b", this.systemState.alarmsMuted);
        }
        // When settings.enabled is false, alarms are reported available without checking any
        // reason.
        if (!((AlarmsManager) this.host).getAlarmSettings().enabled) {
            this.systemState.setAvailability(AlarmAvailability.AVAILABLE);
            Logger.tag("Alarms-Availability").v("setAlarmsUnavailabilityStatus -- Country Config Alarms Disabled -- AVAILABLE");
            return;
        }
        SensorStatus activePatch = this.systemState.sensorStart;
        // A known sensor that is not System E, or that joined late, is reported available; a null
        // sensor continues to the checks below.
        if (activePatch != null && (activePatch.family != SensorStatus.SensorFamily.systemE || activePatch.lateJoin)) {
            Logger.tag("Alarms-Availability").v("setAlarmsUnavailabilityStatus -- Not System E Activated -- AVAILABLE");
            this.systemState.setAvailability(AlarmAvailability.AVAILABLE);
            return;
        }
        if (this.systemState.allAlarmsDisabled) {
            this.systemState.setAvailability(AlarmAvailability.AVAILABLE);
            Logger.tag("Alarms-Availability").v("setAlarmsUnavailabilityStatus -- All Alarms Disabled -- AVAILABLE");
            return;
        }
        ((AlarmsManager) this.host).updateLocationPermissionRequired();
        if (((AlarmsManager) this.host).isLocationRequired()) {
            this.systemState.setAvailability(AlarmAvailability.LOCATION_PERMISSION_DISABLED);
            Logger.tag("Alarms-Availability").v("setAlarmsUnavailabilityStatus -- Location Permission Required -- LOCATION_PERMISSION_DISABLED");
            return;
        }
        // This five-bit set is separate from the one in resetAlarmsAvailability: bit 0 means
        // channels wrong (1), bit 1 notifications off (2), bit 2 signal lost (4), bit 3 bluetooth
        // disabled (8) and bit 4 no active sensor (16).
        BitSet currentAlarmsUnavailableBitset = new BitSet();
        if (this.systemState.notificationsWrongState) {
            currentAlarmsUnavailableBitset.set(0);
        }
        if (this.systemState.notificationsOff) {
            currentAlarmsUnavailableBitset.set(1);
        }
        if (this.systemState.signalLost) {
            currentAlarmsUnavailableBitset.set(2);
        }
        if (this.systemState.bluetoothDisabled) {
            currentAlarmsUnavailableBitset.set(3);
        }
        if (this.systemState.noActiveSensor) {
            currentAlarmsUnavailableBitset.set(4);
        }
        int intValueOfBitSet = bitSetValue(currentAlarmsUnavailableBitset);
        Logger.tag("Alarms-Availability").d("Current Alarms Unavailable BitSet: %s", currentAlarmsUnavailableBitset);
        Logger.tag("Alarms-Availability").d("Current Alarms Unavailable BitSet Value: %s", intValueOfBitSet);
        // Each value maps to one status. For example, 5 (channels wrong plus signal lost) gives
        // INTERNAL_NOTIFICATION_STATE_WRONG unless muted, 12 (signal lost plus bluetooth) gives
        // BLUETOOTH_IS_DISABLED, and 6 (notifications off plus signal lost) gives MULTIPLE_CAUSES.
        switch (intValueOfBitSet) {
            case 0:
                // With no reason set, muting, battery optimization and the DND override are
                // checked in that order before AVAILABLE.
                if (this.systemState.alarmsMuted) {
                    this.systemState.setAvailability(AlarmAvailability.SOUNDS_AND_VIBRATION_OFF);
                    break;
                } else if (this.systemState.batteryOptimizationOn) {
                    this.systemState.setAvailability(AlarmAvailability.BATTERY_OPTIMIZATION_ON);
                    break;
                } else if (this.systemState.seriousLowDndOverrideDisabled) {
                    this.systemState.setAvailability(AlarmAvailability.DND_OVERRIDE_FOR_SERIOUS_LOW_ALARM_DISABLED);
                    break;
                } else {
                    this.systemState.setAvailability(AlarmAvailability.AVAILABLE);
                    break;
                }
            case 1:
            case 5:
                if (this.systemState.alarmsMuted) {
                    this.systemState.setAvailability(AlarmAvailability.SOUNDS_AND_VIBRATION_OFF);
                    break;
                } else {
                    this.systemState.setAvailability(AlarmAvailability.INTERNAL_NOTIFICATION_STATE_WRONG);
                    break;
                }
            // Notifications off, alone or together with wrong channels (2 or 3), reports
            // NOTIFICATIONS_ARE_DISABLED.
            case 2:
            case 3:
                this.systemState.setAvailability(AlarmAvailability.NOTIFICATIONS_ARE_DISABLED);
                break;
            case 4:
                // Signal loss alone runs the same three checks and falls back to
                // SIGNAL_LOSS_DURATION_IS_TOO_LONG.
                if (this.systemState.alarmsMuted) {
                    this.systemState.setAvailability(AlarmAvailability.SOUNDS_AND_VIBRATION_OFF);
                    break;
                } else if (this.systemState.batteryOptimizationOn) {
                    this.systemState.setAvailability(AlarmAvailability.BATTERY_OPTIMIZATION_ON);
                    break;
                } else if (this.systemState.seriousLowDndOverrideDisabled) {
                    this.systemState.setAvailability(AlarmAvailability.DND_OVERRIDE_FOR_SERIOUS_LOW_ALARM_DISABLED);
                    break;
                } else {
                    this.systemState.setAvailability(AlarmAvailability.SIGNAL_LOSS_DURATION_IS_TOO_LONG);
                    break;
                }
            case 6:
            case 7:
            case 10:
            case 11:
            case 14:
            case 15:
            case 18:
            case 19:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
                this.systemState.setAvailability(AlarmAvailability.MULTIPLE_CAUSES);
                break;
            case 8:
            case 9:
            case 12:
            case 13:
                this.systemState.setAvailability(AlarmAvailability.BLUETOOTH_IS_DISABLED);
                break;
            // No active sensor, alone or with wrong channels or signal loss (16, 17, 20), reports
            // NO_ACTIVE_SENSOR_WITH_ALARMS_SUPPORT.
            case 16:
            case 17:
            case 20:
                this.systemState.setAvailability(AlarmAvailability.NO_ACTIVE_SENSOR_WITH_ALARMS_SUPPORT);
                break;
            // Every value from 0 to 31 has a case, and a five-bit set cannot exceed 31.
            default:
                break;
        }
        Logger.tag("Alarms-Availability").v("setAlarmsUnavailabilityStatus -- return -- %s", this.systemState.availability);
    }

    /**
     * Returns false when the current entity has no timestamp, when it matches a fresh entity with
     * nothing saved before, or when both current and last match a fresh entity. Otherwise it
     * returns true when current differs from the last saved entity or a new presentation was made.
     */
    public boolean shouldUploadStateData() {
        AlarmsStateEntity last = ((AlarmsManager) this.host).getEpisodeState().stateEntity;
        AlarmsStateEntity current = ((AlarmsManager) this.host).getAlarmsState();
        // resetAlarmStateEntity leaves timestampUTC at the default of a new entity, so this is
        // expected to be 0 until updateAlarmsStateEntity has stamped the entity.
        if (0L == current.timestampUTC) {
            Logger.DEFAULT.v("shouldUploadStateData -- return false (0==timestampUTC)");
            return false;
        }
        if (last == null && current.isSameAlarmState(new AlarmsStateEntity())) {
            Logger.DEFAULT.v("shouldUploadStateData -- return false (last is null and current is new)");
            return false;
        }
        if (last != null && current.isSameAlarmState(new AlarmsStateEntity()) && last.isSameAlarmState(new AlarmsStateEntity())) {
            Logger.DEFAULT.v("shouldUploadStateData -- return false (current is new and last is new)");
            return false;
        }
        if (!current.isSameAlarmState(last) || this.newPresentation) {
            if (this.newPresentation) {
                Logger.DEFAULT.v("shouldUploadStateData -- return TRUE (shouldUploadForNewPresentation)");
            }
            if (!current.isSameAlarmState(last)) {
                Logger.DEFAULT.v("shouldUploadStateData -- return TRUE (current != last)");
            }
            return true;
        }
        Logger.DEFAULT.v("shouldUploadStateData -- return false (current equals last and not new presentation)");
        return false;
    }

    /**
     * Fills the entity and, if an upload is due, makes it the last saved reference that
     * resetAlarmStateEntity copies flags from, saves it and clears newPresentation.
     */
    public void uploadAlarmsStateIfNeeded(long timeStamp) {
        updateAlarmsStateEntity(timeStamp);
        if (shouldUploadStateData()) {
            ((AlarmsManager) this.host).getEpisodeState().stateEntity = ((AlarmsManager) this.host).getAlarmsState();
            ((AlarmsManager) this.host).saveAlarmsState();
            this.newPresentation = false;
        }
    }

    /**
     * Order matters here. resetConfigsAndPatchInfo sets sensorStart, which restoreActiveEpisodes
     * requires. The last saved entity is then stored as systemState.stateEntity, where a null
     * value means nothing has been saved yet.
     */
    public GlucoseAlarmController(AlarmHost host, long nowTimestamp) {
        this.host = host;
        this.systemState = new AlarmsState();
        resetConfigsAndPatchInfo();
        restoreActiveEpisodes(nowTimestamp);
        AlarmsStateEntity lastSaved = ((AlarmsManager) this.host).loadAlarmsState();
        Logger.DEFAULT.v("updateLastSavedAlarmsStateAfterReboot -- lastSaved = %s", String.valueOf(lastSaved));
        this.systemState.stateEntity = lastSaved;
        if (lastSaved != null) {
            Logger.DEFAULT.v("lastSaved.isHighEpisodeOngoing = %b", lastSaved.isHighEpisodeOngoing);
            Logger.DEFAULT.v("lastSaved.isLowEpisodeOngoing = %b", lastSaved.isLowEpisodeOngoing);
            Logger.DEFAULT.v("lastSaved.isFixLowEpisodeOngoing = %b", lastSaved.isFixLowEpisodeOngoing);
            Logger.DEFAULT.v("lastSaved.isSignalLossEpisodeOngoing = %b", lastSaved.isSignalLossEpisodeOngoing);
        }
        StringBuilder testSet = new StringBuilder();
        BitSet bitSet = new BitSet();
        testSet.append("\nindex,value\n");
        // Sets bits 0 to i cumulatively, so each logged value is 2^(i+1) − 1; for example, i = 2
        // gives 7 and i = 20 gives 2,097,151.
        for (int i = 0; i < 21; i++) {
            bitSet.set(i);
            testSet.append(i + "," + bitSetValue(bitSet) + "\n");
        }
        Logger.DEFAULT.v("Test BitSet: %s", testSet.toString());
    }
}

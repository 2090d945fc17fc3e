package unnamed;

import android.net.Uri;
import android.provider.Settings;

import com.torvodor.app.R;

/**
 * The sounds the app's notifications play. Each glucose alarm has a tone of its own bundled with
 * the app (tone 0 in the tone list); any other tone a user picks is the phone's default
 * notification sound. Errors, sensor status and reminders use the phone's default notification
 * sound.
 */
public final class AlarmSounds {

    /** Tone index of the bundled tone; the stored tones are indexes into the tone list. */
    public static final int BUNDLED_TONE = 0;

    private AlarmSounds() {
    }

    /** The {@code android.resource} address of a raw resource of the given package. */
    public static Uri rawSound(String packageName, int rawId) {
        return Uri.parse("android.resource://" + packageName + "/" + rawId);
    }

    /** The phone's default notification sound. */
    public static Uri defaultSound() {
        return Settings.System.DEFAULT_NOTIFICATION_URI;
    }

    // Channel sounds: the bundled tone of each alarm.

    public static Uri lowGlucoseAlarmSound(String packageName) {
        return rawSound(packageName, R.raw.low_alarm_custom_tone);
    }

    public static Uri highGlucoseAlarmSound(String packageName) {
        return rawSound(packageName, R.raw.high_alarm_custom_tone);
    }

    public static Uri signalLossAlarmSound(String packageName) {
        return rawSound(packageName, R.raw.signal_loss_alarm_custom_tone);
    }

    /** The fixed low alarm has no tone setting; it sounds the bundled low tone. */
    public static Uri fixedLowAlarmSound(String packageName) {
        return rawSound(packageName, R.raw.low_alarm_custom_tone);
    }

    public static Uri sensorStatusSound(String packageName) {
        return defaultSound();
    }

    public static Uri scheduledRemindersSound(String packageName) {
        return defaultSound();
    }

    public static Uri errorsSound(String packageName) {
        return defaultSound();
    }

    // Alarm sounds as the user set them.

    public static Uri getErrorSound(String packageName) {
        return errorsSound(packageName);
    }

    /** Low glucose: the tone stored for it (AlarmsConfig.maxRetries). */
    public static Uri getLowGlucoseSound(AlarmsManager alarms, String packageName) {
        return alarms.getAlarmSettings().maxRetries == BUNDLED_TONE ? lowGlucoseAlarmSound(packageName) : defaultSound();
    }

    /** High glucose: the tone stored for it (AlarmsConfig.retryCount). */
    public static Uri getHighGlucoseSound(AlarmsManager alarms, String packageName) {
        return alarms.getAlarmSettings().retryCount == BUNDLED_TONE ? highGlucoseAlarmSound(packageName) : defaultSound();
    }

    /** Signal loss: the tone stored for it (AlarmsConfig.batchSize). */
    public static Uri getSignalLossSound(AlarmsManager alarms, String packageName) {
        return alarms.getAlarmSettings().batchSize == BUNDLED_TONE ? signalLossAlarmSound(packageName) : defaultSound();
    }

    /** The fixed low alarm always sounds its bundled tone. */
    public static Uri getFixLowGlucoseSound(AlarmsManager alarms, String packageName) {
        return fixedLowAlarmSound(packageName);
    }
}

package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.torvodor.app.R;
import com.torvodor.app.ui.alarm.AlarmSetupGlucoseSoundActivity;
import com.torvodor.app.ui.help.DoNotDisturbTutorialActivity;

/**
 * The phone settings alarms depend on: battery optimisation (an optimised app is held back in
 * Doze and its alarms come late), the location permission (Bluetooth scans need it) and the
 * notification channel settings where an alarm's sound and Do Not Disturb override are changed.
 * It reads them and opens the system screens that change them.
 */
public final class BatteryOptimizationChecker {
    /** Request code of the location permission request (PermissionAndDozeCallbacks handles it). */
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 101;
    /** Request code of the battery optimisation screen (PermissionAndDozeCallbacks handles it). */
    public static final int DOZE_REQUEST_CODE = 13579;
    /** Request code of the storage permission the tone list needs before Android 8. */
    public static final int SOUND_PERMISSION_REQUEST_CODE = 3579;

    private BatteryOptimizationChecker() {
    }

    /** True when the app is exempt from battery optimisation. */
    public static boolean isBatteryOptimizationDisabled(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /** True when battery optimisation applies to the app, which makes alarms unreliable. */
    public static boolean isBatteryOptimizationOn(AlarmsManager alarms, Context context) {
        return !isBatteryOptimizationDisabled(context != null ? context : alarms.app);
    }

    /** True when the app may not read the location, without which it cannot scan for the sensor. */
    public static boolean isLocationPermissionMissing(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Starts the permission steps of the alarm setup: asks for the location permission when it is
     * missing (the answer comes back under {@link #LOCATION_PERMISSION_REQUEST_CODE}), otherwise
     * goes on to battery optimisation.
     */
    public static void check(Activity activity) {
        if (isLocationPermissionMissing(activity)) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
        } else {
            showDozeDialog(activity);
        }
    }

    /** The battery step on its own; nothing without an activity. */
    public static void checkBatteryOptimization(Activity activity) {
        if (activity != null) {
            showDozeDialog(activity);
        }
    }

    /**
     * Asks the system to exempt the app from battery optimisation. The answer comes back under
     * {@link #DOZE_REQUEST_CODE}, at once when the app already is exempt, so the steps after it
     * follow either way.
     */
    public static void showDozeDialog(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:" + activity.getPackageName()));
        start(activity, intent, DOZE_REQUEST_CODE);
    }

    /**
     * Opens the Do Not Disturb step of the alarm tutorial; a tutorial opened from a notification
     * hands the notification's type on, so the step ends where that notification leads.
     */
    public static void showDndTutorial(Activity activity) {
        Intent dnd = new Intent(activity, DoNotDisturbTutorialActivity.class);
        String typeKey = activity.getPackageName() + ".extras.NOTIFICATION_TYPE";
        if (activity.getIntent() != null && activity.getIntent().hasExtra(typeKey)) {
            dnd.putExtra(typeKey, activity.getIntent().getIntExtra(typeKey, 0));
        }
        activity.startActivity(dnd);
    }

    /**
     * Opens the system settings of the notification channel the named alarm menu item posts on
     * (its sound, vibration and Do Not Disturb override); the app's notification settings when
     * the name is no alarm's.
     */
    public static void openMenuItem(Context context, String packageName, String menuItemName) {
        String channelId = channelIdFor(context, menuItemName);
        Intent intent;
        if (channelId != null) {
            intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                    .putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
        } else {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        start(context, intent, -1);
    }

    /**
     * Lets the user change the named alarm's sound: from Android 8 the sound belongs to the
     * alarm's notification channel, so its system settings open; before, the app's tone list opens
     * (with the menu item {@code host} was opened with), once the storage permission it needs to
     * play tones is granted.
     */
    public static void openSoundSettings(Context context, Activity host, String packageName, String menuItemName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            openMenuItem(context, packageName, menuItemName);
            return;
        }
        if (ContextCompat.checkSelfPermission(host, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(host,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, SOUND_PERMISSION_REQUEST_CODE);
            return;
        }
        Intent intent = new Intent(context, AlarmSetupGlucoseSoundActivity.class);
        intent.putExtra("MenuItem", (Parcelable) host.getIntent().getParcelableExtra("MenuItem"));
        context.startActivity(intent);
    }

    /**
     * The answer to a permission request of an alarm settings screen: a granted storage
     * permission opens the tone list it was asked for.
     */
    public static void handlePermissionResult(Activity activity, int requestCode, int[] grantResults,
                                              String packageName, String menuItemName) {
        boolean granted = grantResults != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == SOUND_PERMISSION_REQUEST_CODE && granted) {
            openSoundSettings(activity, activity, packageName, menuItemName);
        }
    }

    /**
     * The channel id of an alarm menu item, which is named after the alarm (or is the id itself);
     * null for any other name.
     */
    public static String channelIdFor(Context context, String menuItemName) {
        if (menuItemName == null) {
            return null;
        }
        if (menuItemName.equals(context.getString(R.string.alarm_low_glucose)) || menuItemName.equals("lowGlucoseAlarm")) {
            return "lowGlucoseAlarm";
        }
        if (menuItemName.equals(context.getString(R.string.alarm_high_glucose)) || menuItemName.equals("highGlucoseAlarm")) {
            return "highGlucoseAlarm";
        }
        if (menuItemName.equals(context.getString(R.string.alarm_signal_loss)) || menuItemName.equals("signalLossAlarm")) {
            return "signalLossAlarm";
        }
        if (menuItemName.equals(context.getString(R.string.alarm_serious_low_glucose)) || menuItemName.equals("fixedLowGlucoseAlarm")) {
            return "fixedLowGlucoseAlarm";
        }
        return null;
    }

    private static void start(Context context, Intent intent, int requestCode) {
        try {
            if (requestCode >= 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            Logger.e(e, "No settings screen for %s", intent);
            if (requestCode >= 0 && context instanceof Activity) {
                try {
                    ((Activity) context).createPendingResult(requestCode, new Intent(), PendingIntent.FLAG_ONE_SHOT)
                            .send(Activity.RESULT_CANCELED);
                } catch (PendingIntent.CanceledException ignored) {
                }
            }
        }
    }
}

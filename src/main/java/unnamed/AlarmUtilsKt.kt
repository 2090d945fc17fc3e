/*
 * Alarm helpers that read alarm flags from App.appState, open a named app menu item through
 * BatteryOptimizationChecker, and launch either the alarm tutorial or the alarm settings screen.
 * The functions share no state with each other, and each reads App.appState or AppPrefs when it is
 * called.
 */
@file:JvmName("AlarmUtilsKt")

package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import com.torvodor.app.core.App
import com.torvodor.app.ui.alarm.AlarmsSettingsActivity
import com.torvodor.app.ui.help.AlarmTutorialActivity

fun isFixedLowAlarmEnabled(context: Context): Boolean {
    val defaultEnabled = App.appState.isEnabled(ConfigKey.FixedLowAlarmDefaultEnabled)
    // The mock setting is read but does not affect the result.
    context.getSharedPreferences(context.packageName, 0).getBoolean("_mock_fixed_low_alarm_enabled_key_", false)
    return defaultEnabled;
}
fun openAppMenuItem(activity: Activity, menuItemName: String) {
    Intent()
    Build.VERSION.SDK_INT
    val packageName: String = activity.getPackageName()
    // The activity is passed as a Context together with its own package name, so the menu item
    // opened belongs to this app.
    BatteryOptimizationChecker.openMenuItem(activity as Context,
        packageName,
        menuItemName
    )
}
fun isAlarmsEnabled(): Boolean = App.appState.isEnabled(ConfigKey.EnableAlarms)

fun startAlarmsScreen(activity: Activity) {
    val z = AppPrefs.isAlarmTutorialCompletedOnce(activity);
    Logger.d("Alarms Tutorial " + (if (z) true else false),)
    // If the tutorial has never been completed, the tutorial opens; after that, the settings
    // screen opens directly.
    val intent: Intent = if (z) {
        AlarmsSettingsActivity.createIntent(activity)
    } else {
        AlarmTutorialActivity.createIntent(activity, false, true, false)
    }
    Logger.d("StartingActivity: %s", intent,)
    activity.startActivity(intent)
}
fun areAllDefaultAlarmsEnabled(): Boolean {
    // All three flags are read before combining them.
    val highEnabled = App.appState.isEnabled(ConfigKey.HighAlarmDefaultEnabled)
    val lowEnabled = App.appState.isEnabled(ConfigKey.LowAlarmDefaultEnabled)
    val signalLossEnabled = App.appState.isEnabled(ConfigKey.SignalLossAlarmDefaultEnabled)
    return highEnabled && lowEnabled && signalLossEnabled
}

package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.torvodor.app.ui.alarm.AlarmsSettingsActivity;
import com.torvodor.app.ui.help.AlarmTutorialActivity;

/**
 * What the drawer's items open where it is more than one screen.
 */
public final class HamburgerMenuConsts {

    private HamburgerMenuConsts() {
    }

    /**
     * The alarm settings, or the alarm tutorial first when it has never been completed; the
     * tutorial then goes on to the settings.
     */
    public static void startAlarmsScreen(Activity activity) {
        Intent intent = AppPrefs.isAlarmTutorialCompletedOnce(activity)
                ? AlarmsSettingsActivity.createIntent(activity)
                : AlarmTutorialActivity.createIntent(activity, false, true, false);
        Logger.TREE.d("StartingActivity: %s", intent);
        activity.startActivity(intent);
    }
}

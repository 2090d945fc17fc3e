package com.torvodor.app.ui.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;

import com.torvodor.app.R;
import com.torvodor.app.core.App;
import com.torvodor.app.ui.account.RegistrationTest;
import com.torvodor.app.services.EnqueuedWork;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppSession;
import standin.StandInServers;
import unnamed.AlarmKind;
import unnamed.Analytics;
import unnamed.AlarmsManager;
import unnamed.AppComponent;
import unnamed.StreamedLowGlucoseAlarmTest;

/**
 * The low threshold changed on the alarm settings screens (alarms menu, low glucose alarm, its
 * threshold picker) is the one the alarm engine applies to the next streamed reading. Switching
 * the low alarm on there the first time switches the signal loss alarm on too, once.
 */
@RunWith(RobolectricTestRunner.class)
public class LowAlarmThresholdSettingTest {
    @Test
    public void thresholdSavedOnItsScreenAlarmsAReadingBelowIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServers servers = AppSession.startSignedIn();
        try {
            AlarmsManager alarms = ((AppComponent) App.appComponent).alarmControllerProvider.get();
            alarms.setAlarmEnabled(AlarmKind.LOW, true);
            alarms.setAlarmThreshold(AlarmKind.LOW, 70f);

            // Alarms menu, its first row (low glucose), then the threshold row: 80 mg/dL, saved.
            AlarmGlucoseSettingsActivity low = openFromAlarmsMenu(app, 0, AlarmGlucoseSettingsActivity.class);
            saveThreshold(low, "80 ");

            // 75 mg/dL: above the old threshold, below the new one.
            StreamedLowGlucoseAlarmTest.streamFromNewSensor(75);
            EnqueuedWork.runAll();
            assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification("LowGlucose", 12));
        } finally {
            servers.close();
        }
    }

    @Test
    public void firstLowAlarmSwitchedOnTurnsSignalLossOnOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServers servers = AppSession.startSignedIn();
        try {
            AlarmsManager alarms = ((AppComponent) App.appComponent).alarmControllerProvider.get();
            AlarmGlucoseSettingsActivity low = openFromAlarmsMenu(app, 0, AlarmGlucoseSettingsActivity.class);
            assertFalse(alarms.getAlarmSettings().idleMode); // signal loss off (Canada's defaults)
            low.alarmOnOffAction.performClick();
            RegistrationTest.idle();
            assertTrue(alarms.getAlarmSettings().idleMode);
            assertEquals(app.getString(R.string.alarm_config_signal_loss_auto_on), RegistrationTest.dialogMessage());
            assertEquals("on", ((Analytics) ((AppComponent) App.appComponent).analyticsTrackerProvider.get())
                    .eventLogger.getUserProperties().get("signal_loss_alarm"));

            // Signal loss switched off again stays off when the low alarm is switched off and on.
            alarms.setAlarmEnabled(AlarmKind.SIGNAL_LOSS, false);
            low.alarmOnOffAction.performClick();
            low.alarmOnOffAction.performClick();
            assertFalse(alarms.getAlarmSettings().idleMode);
        } finally {
            servers.close();
        }
    }

    /** Opens the screen's threshold row, picks the value shown with this start and saves it. */
    static void saveThreshold(AlarmGlucoseSettingsActivity screen, String shownStart) {
        screen.setupAlarmAction.performClick();
        SetGlucoseAlarmValueActivity value = Robolectric.buildActivity(SetGlucoseAlarmValueActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        String[] shown = value.glucoseValuePicker.getDisplayedValues();
        value.glucoseValuePicker.setValue(Arrays.asList(shown).indexOf(
                Arrays.stream(shown).filter(s -> s.startsWith(shownStart)).findFirst().get()));
        value.saveAction.performClick();
        assertTrue(value.isFinishing());
    }

    /** Opens the alarms menu and, from its given row, the screen that row starts. */
    static <T extends Activity> T openFromAlarmsMenu(Application app, int row, Class<T> screen) {
        AlarmsSettingsActivity menu = Robolectric.buildActivity(AlarmsSettingsActivity.class,
                AlarmsSettingsActivity.createIntent(app)).setup().get();
        menu.alarmMenuList.findViewHolderForAdapterPosition(row).itemView.performClick();
        return Robolectric.buildActivity(screen, shadowOf(menu).getNextStartedActivity()).setup().get();
    }
}

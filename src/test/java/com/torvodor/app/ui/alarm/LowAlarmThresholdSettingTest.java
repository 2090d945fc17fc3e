package com.torvodor.app.ui.alarm;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;

import com.torvodor.app.core.App;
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
import unnamed.AlarmsManager;
import unnamed.AppComponent;
import unnamed.StreamedLowGlucoseAlarmTest;

/**
 * The low threshold changed on the alarm settings screens (alarms menu, low glucose alarm, its
 * threshold picker) is the one the alarm engine applies to the next streamed reading.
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
            AlarmsSettingsActivity menu = Robolectric.buildActivity(AlarmsSettingsActivity.class,
                    AlarmsSettingsActivity.createIntent(app)).setup().get();
            menu.alarmMenuList.findViewHolderForAdapterPosition(0).itemView.performClick();
            AlarmGlucoseSettingsActivity low = Robolectric.buildActivity(AlarmGlucoseSettingsActivity.class,
                    shadowOf(menu).getNextStartedActivity()).setup().get();
            low.setupAlarmAction.performClick();
            SetGlucoseAlarmValueActivity value = Robolectric.buildActivity(SetGlucoseAlarmValueActivity.class,
                    shadowOf(low).getNextStartedActivity()).setup().get();
            String[] shown = value.glucoseValuePicker.getDisplayedValues();
            value.glucoseValuePicker.setValue(Arrays.asList(shown).indexOf(
                    Arrays.stream(shown).filter(s -> s.startsWith("80 ")).findFirst().get()));
            value.saveAction.performClick();
            assertTrue(value.isFinishing());

            // 75 mg/dL: above the old threshold, below the new one.
            StreamedLowGlucoseAlarmTest.streamFromNewSensor(75);
            EnqueuedWork.runAll();
            assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification("LowGlucose", 12));
        } finally {
            servers.close();
        }
    }
}

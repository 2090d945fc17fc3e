package com.torvodor.app.ui.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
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
import unnamed.AppComponent;
import unnamed.AlarmsManager;
import unnamed.StreamedLowGlucoseAlarmTest;

/**
 * The high glucose alarm switched on and given a threshold on its screens (alarms menu, second row,
 * its threshold picker) is raised by the next streamed reading above that threshold, on its own
 * channel, and its dismiss button takes it down.
 */
@RunWith(RobolectricTestRunner.class)
public class HighAlarmThresholdSettingTest {
    @Test
    public void switchedOnWithAThresholdOnItsScreensAlarmsAReadingAboveIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServers servers = AppSession.startSignedIn();
        try {
            AlarmGlucoseSettingsActivity high = LowAlarmThresholdSettingTest.openFromAlarmsMenu(app, 1, AlarmGlucoseSettingsActivity.class);
            high.alarmOnOffAction.performClick();
            high.setupAlarmAction.performClick();
            SetGlucoseAlarmValueActivity value = Robolectric.buildActivity(SetGlucoseAlarmValueActivity.class,
                    shadowOf(high).getNextStartedActivity()).setup().get();
            String[] shown = value.glucoseValuePicker.getDisplayedValues();
            value.glucoseValuePicker.setValue(Arrays.asList(shown).indexOf("180 mg/dL"));
            value.saveAction.performClick();
            assertTrue(value.isFinishing());

            // 200 mg/dL: below the default threshold (240), above the one saved.
            StreamedLowGlucoseAlarmTest.streamFromNewSensor(200);
            NotificationManager notifications = app.getSystemService(NotificationManager.class);
            AppSession.waitFor(() -> {
                EnqueuedWork.runAll();
                return shadowOf(notifications).getNotification("HighGlucose", 12) != null;
            });
            Notification alarm = shadowOf(notifications).getNotification("HighGlucose", 12);
            assertEquals("highGlucoseAlarm", alarm.getChannelId());

            alarm.actions[0].actionIntent.send(); // its dismiss button
            AppSession.waitFor(() -> {
                EnqueuedWork.runAll();
                return shadowOf(notifications).getNotification("HighGlucose", 12) == null;
            });
            AlarmsManager alarms = ((AppComponent) App.appComponent).alarmControllerProvider.get();
            assertTrue(alarms.getLastHighDismissTime() != 0); // its dismiss period holds off the next one
        } finally {
            servers.close();
        }
    }
}

package com.torvodor.app.ui.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;

import com.torvodor.app.core.App;

import org.junit.Test;
import org.junit.runner.RunWith;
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
            LowAlarmThresholdSettingTest.saveThreshold(high, "180 ");

            // 200 mg/dL: below the default threshold (240), above the one saved.
            StreamedLowGlucoseAlarmTest.streamFromNewSensor(200);
            Notification alarm = StreamedLowGlucoseAlarmTest.awaitAlarm("HighGlucose");
            assertEquals("highGlucoseAlarm", alarm.getChannelId());

            alarm.actions[0].actionIntent.send(); // its dismiss button
            StreamedLowGlucoseAlarmTest.awaitAlarmGone("HighGlucose");
            AlarmsManager alarms = ((AppComponent) App.appComponent).alarmControllerProvider.get();
            assertTrue(alarms.getLastHighDismissTime() != 0); // its dismiss period holds off the next one
        } finally {
            servers.close();
        }
    }
}

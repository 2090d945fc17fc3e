package com.torvodor.app.core.alarms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import com.torvodor.app.core.App;
import com.torvodor.app.services.EnqueuedWork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.AppSession;
import standin.StandInServers;
import unnamed.AlarmKind;
import unnamed.AlarmsManager;
import unnamed.AppComponent;
import unnamed.StreamedLowGlucoseAlarmTest;

/**
 * A streaming sensor that goes silent: the signal-loss check the app arms on each reading fires
 * when its time comes, and the signal-loss alarm is posted on its channel.
 */
@RunWith(RobolectricTestRunner.class)
public class SignalLossAlarmTest {
    @Test
    public void silentSensorRaisesTheSignalLossAlarm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServers servers = AppSession.startSignedIn();
        try {
            AlarmsManager alarms = ((AppComponent) App.appComponent).alarmControllerProvider.get();
            alarms.setAlarmEnabled(AlarmKind.SIGNAL_LOSS, true);

            StreamedLowGlucoseAlarmTest.streamFromNewSensor(120);
            EnqueuedWork.runAll();
            NotificationManager notifications = app.getSystemService(NotificationManager.class);
            assertNull(shadowOf(notifications).getNotification("SignalLoss", 12));

            // The sensor sends nothing more. The check the app armed on the reading, 20 minutes
            // on, is due: the shadow alarm manager fires it (the app's clock is the wall clock,
            // which Robolectric's looper clock does not move).
            ShadowAlarmManager alarmManager = shadowOf(app.getSystemService(AlarmManager.class));
            ShadowAlarmManager.ScheduledAlarm check = alarmManager.getScheduledAlarms().stream()
                    .filter(a -> shadowOf(a.operation).getSavedIntent().getComponent().getClassName()
                            .equals(SignalLossCheckAlarmReceiver.class.getName()))
                    .findFirst().get();
            assertEquals(System.currentTimeMillis() + 20 * 60_000L, check.triggerAtTime, 60_000L);
            alarmManager.fireAlarm(check);
            shadowOf(Looper.getMainLooper()).idle();
            EnqueuedWork.runAll();
            Notification lost = shadowOf(notifications).getNotification("SignalLoss", 12);
            assertNotNull(lost);
            assertEquals("signalLossAlarm", lost.getChannelId());
        } finally {
            servers.close();
        }
    }
}

package com.torvodor.app.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.torvodor.app.R;
import com.torvodor.app.core.App;
import com.torvodor.app.receivers.SensorStatusReceiver;

import java.util.Optional;

import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.AppSession;
import standin.NfcVSensor;
import standin.StandInServers;
import unnamed.AppComponent;
import unnamed.SensorRepository;
import unnamed.SensorScanTest;

/**
 * The sensor-status notification: activating a sensor hands the status check to SensorAlarmService, which
 * posts that the sensor ends within the hour when its wear time is that close to running out. After
 * a restart the boot broadcast has it arm its check again.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorStatusNotificationTest {
    private StandInServers servers;

    @Before
    public void start() throws Exception {
        servers = StandInServers.start();
        servers.pointApp(App.prefs);
        AppSession.signIn("pat@example.org");
    }

    @After
    public void stop() {
        servers.close();
    }

    @Test
    public void sensorEndingWithinTheHourIsAnnounced() throws Exception {
        // Applied 14 days less 30 minutes ago; its next status check is the next minute.
        ShadowAlarmManager alarms = sensorArmedAfterScan(14 * 24 * 3600_000L - 30 * 60_000L);
        // A restart drops the armed check; the boot broadcast has the service arm it again.
        RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class).cancel(statusCheck(alarms).get().operation);
        assertFalse(statusCheck(alarms).isPresent());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        AppSession.waitFor(() -> EnqueuedWork.runAll() >= 0 && statusCheck(alarms).isPresent());
        ShadowAlarmManager.ScheduledAlarm check = statusCheck(alarms).get();
        // The scan's own run already posted the notice: clear it so that only the fired check can post it.
        RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).cancel("SensorExpiring60Minutes", 0);
        alarms.fireAlarm(check);
        shadowOf(Looper.getMainLooper()).idle();
        EnqueuedWork.runAll();

        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        StringBuilder tags = new StringBuilder();
        for (Notification posted : shadowOf(notifications).getAllNotifications()) {
            tags.append(shadowOf(posted).getContentTitle()).append(" / ").append(shadowOf(posted).getContentText()).append('\n');
        }
        assertTrue(tags.toString(), shadowOf(notifications).getNotification("SensorExpiring60Minutes", 0) != null);
    }

    /** Where the clock goes back within the sensor's last day, its next check still comes 24 hours before the end. */
    @Test
    public void clockGoingBackInTheLastDayKeepsTheOneDayCheck() throws Exception {
        ShadowAlarmManager alarms = sensorArmedAfterScan(14 * 24 * 3600_000L - 36 * 3600_000L);
        // With a day and a half left the scan's run posted the "ends in days" notice.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getNotification("SensorExpiring3Day", 0) != null);
        long end = ((SensorRepository.Impl) ((AppComponent) App.appComponent).uploadRequestProvider.get())
                .getCurrentSensor().getWearEndDate().getTime();
        DateTimeZone phone = DateTimeZone.getDefault();
        // Clocks go back from UTC-4 to UTC-5 twelve hours before the end.
        long change = end - 12 * 3600_000L;
        DateTimeZone.setDefault(new DateTimeZone("Test/FallBack") {
            @Override
            public String getNameKey(long instant) {
                return null;
            }

            @Override
            public int getOffset(long instant) {
                return instant < change ? -4 * 3600_000 : -5 * 3600_000;
            }

            @Override
            public int getStandardOffset(long instant) {
                return -5 * 3600_000;
            }

            @Override
            public boolean isFixed() {
                return false;
            }

            @Override
            public long nextTransition(long instant) {
                return instant < change ? change : instant;
            }

            @Override
            public long previousTransition(long instant) {
                return instant >= change ? change : instant;
            }

            @Override
            public boolean equals(Object other) {
                return other == this;
            }
        });
        try {
            alarms.fireAlarm(statusCheck(alarms).get());
            shadowOf(Looper.getMainLooper()).idle();
            EnqueuedWork.runAll();
            assertEquals(end - 24 * 3600_000L, statusCheck(alarms).get().triggerAtTime);
        } finally {
            DateTimeZone.setDefault(phone);
        }
    }

    /** A new sensor's warm-up notice counts down to its end, where the check that fires swaps it for the ready notice. */
    @Test
    public void warmUpNoticeGivesWayToTheReadyNoticeAtItsEnd() throws Exception {
        // Applied 10 minutes ago (the sensor says it is 5 minutes old): ready in 45 minutes.
        ShadowAlarmManager alarms = sensorArmedAfterScan(10 * 60_000L);
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Notification warmUp = shadowOf(notifications).getNotification("SensorWarmup", 0);
        assertEquals(app.getResources().getQuantityString(R.plurals.sensorReadyInMins, 45, 45),
                String.valueOf(shadowOf(warmUp).getContentText()));

        DateTimeUtils.setCurrentMillisOffset(46 * 60_000L);
        try {
            alarms.fireAlarm(statusCheck(alarms).get());
            shadowOf(Looper.getMainLooper()).idle();
            EnqueuedWork.runAll();
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
        assertNull(shadowOf(notifications).getNotification("SensorWarmup", 0));
        assertEquals(app.getString(R.string.sensorReady),
                String.valueOf(shadowOf(shadowOf(notifications).getNotification("SensorActive", 0)).getContentTitle()));
    }

    /**
     * Sets the app up and scans a sensor applied {@code ago} milliseconds ago; the service (its work is
     * enqueued once the scan is stored) arms its next status check, which the alarm manager fires.
     */
    private static ShadowAlarmManager sensorArmedAfterScan(long ago) throws Exception {
        AppSession.completeSetup();
        SensorScanTest.phoneWithNfc();
        SensorScanTest.scanAgo(NfcVSensor.running(0x313131, 5, 142), ago);
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        AppSession.waitFor(() -> EnqueuedWork.runAll() >= 0 && statusCheck(alarms).isPresent());
        return alarms;
    }

    private static Optional<ShadowAlarmManager.ScheduledAlarm> statusCheck(ShadowAlarmManager alarms) {
        return alarms.getScheduledAlarms().stream()
                .filter(a -> shadowOf(a.operation).getSavedIntent().getComponent().getClassName()
                        .equals(SensorStatusReceiver.class.getName()))
                .findFirst();
    }
}

package com.torvodor.app.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AlarmChannels;
import unnamed.AlarmsManager;
import unnamed.GlucoseAlarmType;

/**
 * A low glucose alarm is posted on its channel with a dismiss button; dismissing it clears the
 * presented alarm, and the clear request that follows takes the notification down.
 */
@RunWith(RobolectricTestRunner.class)
public class LowGlucoseAlarmTest {
    /**
     * The service intent for {@code action} ("ALARM_TRIGGERED", "CLEAR_ALARM"), named and keyed
     * like the dismissed intent the service builds itself.
     */
    private static Intent action(Application app, String action, GlucoseAlarmType type) {
        Intent dismissed = GlucoseAlarmService.createDismissedIntent(app, type);
        String fullAction = dismissed.getAction().replace("ALARM_DISMISSED", action);
        String typeKey = dismissed.getExtras().keySet().iterator().next();
        return GlucoseAlarmService.createIntent(app).setAction(fullAction).putExtra(typeKey, type.value);
    }

    @Test
    public void lowAlarmIsPostedAndADismissClearsIt() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        notifications.createNotificationChannel(AlarmChannels.lowGlucoseChannel(app));
        GlucoseAlarmService service = Robolectric.buildService(GlucoseAlarmService.class).create().get();

        service.onHandleIntent(action(app, "ALARM_TRIGGERED", GlucoseAlarmType.LOW_GLUCOSE));
        Notification low = shadowOf(notifications).getNotification("LowGlucose", 12);
        assertNotNull(low);
        assertEquals("lowGlucoseAlarm", low.getChannelId());
        assertEquals(1, low.actions.length);
        assertNotNull(low.deleteIntent);

        // The user dismisses it while it is the alarm presented: the tracker clears it.
        AlarmsManager alarms = service.alarmController;
        alarms.lastPresentedAlarm.set("low");
        service.onHandleIntent(GlucoseAlarmService.createDismissedIntent(app, GlucoseAlarmType.LOW_GLUCOSE));
        assertEquals("", alarms.getLastPresentedAlarm());

        // ... and asks the service to take the notification down.
        service.onHandleIntent(action(app, "CLEAR_ALARM", GlucoseAlarmType.LOW_GLUCOSE));
        assertNull(shadowOf(notifications).getNotification("LowGlucose", 12));
    }
}

package com.torvodor.app.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Looper;
import android.os.PowerManager;

import com.torvodor.app.core.App;
import com.torvodor.app.ui.alarm.AlarmsSettingsActivity;
import com.torvodor.app.ui.help.AlarmTutorialActivity;
import com.torvodor.app.ui.help.DoNotDisturbTutorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AlarmChannels;
import unnamed.AlarmsManager;
import unnamed.AppComponent;
import unnamed.GlucoseAlarmType;
import unnamed.PreferencesProvider2;

/**
 * A low glucose alarm is posted on its channel with a dismiss button; dismissing it clears the
 * presented alarm, and the clear request that follows takes the notification down. A tapped
 * alarms-unavailable notice reaches the alarm settings, which clear its shown mark; beside a low
 * alarm, each keeps its own type. A phone put on silent posts that notice; ringing again takes it
 * down.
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

    @Test
    public void tappedAlarmsUnavailableNoticeReachesTheSettingsThatClearIt() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        GlucoseAlarmService service = Robolectric.buildService(GlucoseAlarmService.class).create().get();
        service.onHandleIntent(action(app, "ALARM_TRIGGERED", GlucoseAlarmType.ALARMS_UNAVAILABLE));
        Notification notice = shadowOf(notifications).getNotification("AlarmsUnavailable", 12);
        service.alarmController.setAlarmsUnavailableShown(true);
        // A low alarm posted beside it keeps its own type on its swipe intent, and the notice its own.
        service.onHandleIntent(action(app, "ALARM_TRIGGERED", GlucoseAlarmType.LOW_GLUCOSE));
        Notification low = shadowOf(notifications).getNotification("LowGlucose", 12);
        String typeKey = GlucoseAlarmService.createDismissedIntent(app, GlucoseAlarmType.LOW_GLUCOSE).getExtras().keySet().iterator().next();
        assertEquals(GlucoseAlarmType.LOW_GLUCOSE.value, shadowOf(low.deleteIntent).getSavedIntent().getIntExtra(typeKey, -1));
        assertEquals(GlucoseAlarmType.ALARMS_UNAVAILABLE.value, shadowOf(notice.deleteIntent).getSavedIntent().getIntExtra(typeKey, -1));

        // Once the tutorial is done, the tap goes through it to the alarm settings.
        PreferencesProvider2.getPreferences(app).edit().putBoolean("alarm_tutorial_completed_once", true).apply();
        Intent[] tap = shadowOf(notice.contentIntent).getSavedIntents();
        AlarmTutorialActivity tutorial = Robolectric.buildActivity(AlarmTutorialActivity.class, tap[tap.length - 1]).setup().get();
        Intent settings = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(AlarmsSettingsActivity.class.getName(), settings.getComponent().getClassName());
        Robolectric.buildActivity(AlarmsSettingsActivity.class, settings).setup();
        assertFalse(service.alarmController.alarmsUnavailableShown.get());
    }

    @Test
    public void tappedNoticeBeforeTheTutorialIsDoneEndsItsStepsInTheSettingsThatClearIt() {
        Application app = RuntimeEnvironment.getApplication();
        GlucoseAlarmService service = Robolectric.buildService(GlucoseAlarmService.class).create().get();
        service.onHandleIntent(action(app, "ALARM_TRIGGERED", GlucoseAlarmType.ALARMS_UNAVAILABLE));
        Notification notice = shadowOf(app.getSystemService(NotificationManager.class)).getNotification("AlarmsUnavailable", 12);
        service.alarmController.setAlarmsUnavailableShown(true);
        Intent[] tap = shadowOf(notice.contentIntent).getSavedIntents();
        AlarmTutorialActivity tutorial = Robolectric.buildActivity(AlarmTutorialActivity.class, tap[tap.length - 1]).setup().get();

        // After its battery step comes the Do Not Disturb step, and when that returns, the alarm settings.
        tutorial.onActivityResult(13579, Activity.RESULT_OK, null);
        Intent dndStep = shadowOf(tutorial).getNextStartedActivity();
        DoNotDisturbTutorialActivity dnd = Robolectric.buildActivity(DoNotDisturbTutorialActivity.class, dndStep).setup().get();
        shadowOf(dnd).callOnActivityResult(45429, Activity.RESULT_OK, null);
        Intent settings = shadowOf(dnd).getNextStartedActivity();
        assertEquals(AlarmsSettingsActivity.class.getName(), settings.getComponent().getClassName());
        Robolectric.buildActivity(AlarmsSettingsActivity.class, settings).setup();
        assertFalse(service.alarmController.alarmsUnavailableShown.get());
    }

    /**
     * With alarms set up and nothing in their way, a phone put on silent (the ringer-mode broadcast
     * the alarms listen for) posts the alarms-unavailable notice; ringing again takes it down.
     */
    @Test
    public void silencedPhoneRaisesTheAlarmsUnavailableNoticeUntilItRingsAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        PreferencesProvider2.getPreferences(app).edit().putBoolean("alarm_tutorial_completed_once", true).apply();
        AlarmChannels.ensureChannelsExist(app, notifications);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        AlarmsManager alarms = ((AppComponent) App.appComponent).alarmControllerProvider.get();
        alarms.setSensorConnected(true); // Bluetooth on
        EnqueuedWork.runAll();
        assertNull(shadowOf(notifications).getNotification("AlarmsUnavailable", 12));

        AudioManager audio = app.getSystemService(AudioManager.class);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        EnqueuedWork.runAll();
        assertNotNull(shadowOf(notifications).getNotification("AlarmsUnavailable", 12));

        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        EnqueuedWork.runAll();
        assertNull(shadowOf(notifications).getNotification("AlarmsUnavailable", 12));
    }
}

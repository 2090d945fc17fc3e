/*
 * Drives a ReminderService built without its lifecycle: each collaborator is set by hand, and a
 * TestClock serves as both its clock and its preferences. A 15-minute timer is handed over as
 * pending, then the service's steps run in a fixed order: adjust the timer, handle expired timers,
 * refresh alarms, notify reminders. Before the timer's time, the test expects one exact wake-up at
 * start plus 15 minutes, one collected notice and no posted notification. Once the clock is moved
 * past the timer, a second expiry pass must post the reminder and remove the one-off timer.
 */
package com.torvodor.app.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import com.torvodor.app.database.AppDatabaseImpl;
import com.torvodor.app.database.TimerEntity;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import unnamed.AlarmChannels;
import unnamed.BaseAlarmEntity;
import unnamed.ReminderData;
import unnamed.TimeSource;
import unnamed.TimerType;

/** A timer set on the timer screen arms one exact alarm and posts its reminder once the clock passes its time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReminderTimerTest {

    /** A clock the test moves by hand. */
    static final class TestClock implements TimeSource {
        /**
         * Fixed in UTC, so every trigger time derived from it comes out the same on any machine;
         * the test moves time by reassigning this field.
         */
        DateTime now = new DateTime(2024, 3, 1, 10, 0, DateTimeZone.UTC);

        @Override
        public DateTime now() {
            return now;
        }

        @Override
        public TimeZone getTimeZone() {
            // Kept equal to the zone of now, so no local offset shifts the times the service
            // computes.
            return TimeZone.getTimeZone("UTC");
        }
    }

    @Test
    public void timerFiresItsNotificationWhenTheClockPassesItsTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Lets the shadow alarm manager accept exact alarms, so the service's exact wake-up is
        // scheduled and can be read back.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        TestClock clock = new TestClock();
        // Built on the same clock the service gets, so both see the same now when the test moves
        // it.
        AppDatabaseImpl database = new AppDatabaseImpl(clock, null, app);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Created before anything posts, since the expiry notification is later checked for this
        // channel's id.
        notifications.createNotificationChannel(AlarmChannels.scheduledRemindersChannel(null, app));

        // Only get() is called, so onCreate never runs; that is why every field the steps use is
        // assigned below.
        ReminderService service = Robolectric.buildService(ReminderService.class).get();
        List<BaseAlarmEntity> notices = new ArrayList<>();
        service.database = database;
        service.preferences = clock;
        service.alarmManager = app.getSystemService(AlarmManager.class);
        service.notificationManager = notifications;
        // Notices the service passes to its notifier land in this list, so the test can count them
        // without the notification manager.
        service.reminderNotifier = notices::add;

        // What the timer screen saves: a 15-minute timer started now.
        TimerEntity timer = new TimerEntity(TimerType.LOW_GLUCOSE, Duration.standardMinutes(15), clock.now, "Check glucose");
        // Start plus the 15-minute duration: the time the wake-up alarm is expected at.
        timer.setNextTriggerTime(clock.now.plus(timer.getDuration()));
        service.pendingReminder = timer;
        // The order matters: the pending timer is applied at the current time before the expiry
        // check, alarm refresh and notification pass see it.
        service.adjustTimer(clock.now);
        service.handleExpiredTimers();
        service.refreshAlarms();
        service.notifyReminders(new ReminderData(database.getActiveTimers(), database.getActiveAlarms()));

        // The shadow keeps the alarms the service set; the next one must be the timer's exact
        // wake-up.
        ShadowAlarmManager.ScheduledAlarm wakeUp = shadowOf(service.alarmManager).getNextScheduledAlarm();
        assertNotNull(wakeUp);
        assertEquals(clock.now.plusMinutes(15).getMillis(), wakeUp.triggerAtTime);
        assertEquals(1, notices.size());
        // Before its time the timer reaches only the notice list; nothing is posted yet.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // The clock passes the timer's time: the reminder is posted and the one-off timer is gone.
        clock.now = clock.now.plusMinutes(16);
        // 16 minutes puts now one minute past the 15-minute trigger, so this pass finds the timer
        // expired.
        service.handleExpiredTimers();
        // Posted under the "TimerExpiration" tag with the timer's id as notification id.
        Notification posted = shadowOf(notifications).getNotification("TimerExpiration", timer.getId());
        assertNotNull(posted);
        assertEquals("scheduledReminders", posted.getChannelId());
        // Lookup by the timer's type returns null once the one-off timer is removed.
        assertNull(database.getTimerByType(TimerType.LOW_GLUCOSE));
    }
}

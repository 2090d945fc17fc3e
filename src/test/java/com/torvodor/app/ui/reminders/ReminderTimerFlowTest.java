package com.torvodor.app.ui.reminders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import com.torvodor.app.R;
import com.torvodor.app.core.App;
import com.torvodor.app.database.AppDatabaseImpl;
import com.torvodor.app.database.TimerEntity;
import com.torvodor.app.services.EnqueuedWork;

import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import unnamed.AppComponent;
import unnamed.TimerType;

/**
 * Reminders from the drawer: the timer tapped in the reminder list is started on its screen, the
 * reminder service arms one exact alarm, and once the clock passes it the alarm's broadcast posts
 * the "timer expired" notification.
 */
@RunWith(RobolectricTestRunner.class)

public class ReminderTimerFlowTest {

    @After
    public void resetClock() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    public void timerStartedOnItsScreenFiresWhenDue() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        AppDatabaseImpl database = (AppDatabaseImpl) ((AppComponent) App.appComponent).databaseProvider.get();
        TimerEntity automatic = database.getTimerByType(TimerType.AUTOMATIC);

        ActivityController<ReminderListActivity> listScreen = Robolectric.buildActivity(ReminderListActivity.class,
                ReminderListActivity.newIntent(app)).setup();
        ReminderListActivity list = listScreen.get();
        list.mAdapter.host.onItemClicked(automatic);
        Intent edit = shadowOf(list).getNextStartedActivity();
        listScreen.pause().stop().destroy();
        ReminderConfigActivity config = Robolectric.buildActivity(ReminderConfigActivity.class, edit).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Spinner duration = config.findViewById(R.id.timerDuration);
        duration.setSelection(0);
        config.findViewById(R.id.timerStartButton).performClick();
        assertTrue(config.isFinishing());
        assertTrue(EnqueuedWork.runAll() > 0);

        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        ShadowAlarmManager.ScheduledAlarm wakeUp = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(wakeUp);
        TimerEntity started = database.getTimerByType(TimerType.AUTOMATIC);
        assertTrue(started.isEnabled());
        assertEquals(started.getNextTriggerTime().getMillis(), wakeUp.triggerAtTime);

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertNull(shadowOf(notifications).getNotification("TimerExpiration", started.getId()));
        DateTimeUtils.setCurrentMillisFixed(wakeUp.triggerAtTime + 1000);
        wakeUp.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(EnqueuedWork.runAll() > 0);
        Notification posted = shadowOf(notifications).getNotification("TimerExpiration", started.getId());
        assertNotNull(posted);
        assertEquals(app.getString(R.string.timerExpired), shadowOf(posted).getContentTitle().toString());
    }
}

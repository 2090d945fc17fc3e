/*
 * Robolectric tests that drive the reminder screens, the reminder service and the system alarm and
 * notification shadows together. Each test taps real views, replays the activity intents
 * Robolectric records instead of starting, and then drains the app's queued background work with
 * `EnqueuedWork.runAll()`. Its returned count shows whether a tap or broadcast queued anything.
 * Time is controlled through Joda's `DateTimeUtils` clock and through the process-wide default
 * time zones, both shared by every test and reset after each one. Alarms never fire by themselves:
 * a test fixes the clock at the alarm's time and sends its `PendingIntent`. The private helpers
 * chain: `reminderPickedAt` and `addReminderAtTheProposedTime` build on `openNewReminder`,
 * `pickTime` works on the picker that `openNewReminder`'s screen opens, and `shownRows` polls
 * until background loads reach the list.
 */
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
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torvodor.app.R;
import com.torvodor.app.core.App;
import com.daimajia.swipe.SwipeLayout;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;
import com.torvodor.app.database.AlarmEntity;
import com.torvodor.app.database.AppDatabaseImpl;
import com.torvodor.app.database.TimerEntity;
import com.torvodor.app.services.EnqueuedWork;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import standin.NfcVSensor;
import unnamed.AppComponent;
import unnamed.SensorScanTest;
import unnamed.TimerType;

/**
 * Reminders from the drawer: the timer tapped in the reminder list is started on its screen, the
 * reminder service arms one exact alarm, and once the clock passes it the alarm's broadcast posts
 * the "timer expired" notification; a reminder added at its proposed time (the next full hour) posts
 * its notification at that hour, and is armed again when the app starts after a reboot; an alarm
 * swiped open in the list is deleted with its button; the reminder's time picker can be read.
 */
@RunWith(RobolectricTestRunner.class)

public class ReminderTimerFlowTest {

    /**
     * Captured once when the class loads, before any test changes the default, so `resetClock` can
     * put the original zone back.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();

    /**
     * Runs after every test: a fixed Joda clock or a changed default zone would otherwise carry
     * into later tests in the same JVM.
     */
    @After
    public void resetClock() {
        DateTimeUtils.setCurrentMillisSystem();
        useTimeZone(ZONE.getID());
    }

    @Test
    public void timerStartedOnItsScreenFiresWhenDue() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Lets the shadow `AlarmManager` report that exact alarms may be scheduled, so the service
        // can arm the exact alarm this test reads later.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // The component is cast to `AppComponent` to reach its `databaseProvider`; tests then read
        // the same database the screens write to.
        AppDatabaseImpl database = (AppDatabaseImpl) ((AppComponent) App.appComponent).databaseProvider.get();
        TimerEntity automatic = database.getTimerByType(TimerType.AUTOMATIC);
        // Drains work queued by the app's start, so the later `runAll() > 0` checks only count
        // work caused by the start button and the alarm.
        EnqueuedWork.runAll();

        ActivityController<ReminderListActivity> listScreen = Robolectric.buildActivity(ReminderListActivity.class,
                ReminderListActivity.newIntent(app)).setup().visible();
        ReminderListActivity list = listScreen.get();
        // Waits for at least two rows: the section header at index 0 and the first timer at index
        // 1.
        RecyclerView rows = shownRows(list, 2);
        ViewGroup row = (ViewGroup) rows.getChildAt(1);
        // The row's second child is the timer's label, which is checked against the automatic
        // timer's label before clicking it.
        assertEquals(automatic.getLabel(), ((TextView) row.getChildAt(1)).getText().toString());
        row.getChildAt(1).performClick();
        // Robolectric records the intent for the config screen instead of starting it; the test
        // builds that screen from the intent itself.
        Intent edit = shadowOf(list).getNextStartedActivity();
        listScreen.pause().stop().destroy();
        ActivityController<ReminderConfigActivity> configScreen = Robolectric.buildActivity(ReminderConfigActivity.class, edit).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Spinner duration = configScreen.get().findViewById(R.id.timerDuration);
        // Chooses whichever item is not selected now (0 becomes 1, anything else becomes 0), so
        // the saved duration can only match if the choice was kept.
        int chosen = duration.getSelectedItemPosition() == 0 ? 1 : 0;
        duration.setSelection(chosen);
        Object chosenDuration = duration.getItemAtPosition(chosen);
        // Turned (recreated from its saved state), the screen keeps the one editor and its choice.
        ReminderConfigActivity config = configScreen.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation the manager can list more than one fragment; the last one in the list
        // is used.
        List<Fragment> editors = config.getSupportFragmentManager().getFragments();
        editors.get(editors.size() - 1).getView().findViewById(R.id.timerStartButton).performClick(); // the one on top
        // Pressing start closes the screen, and the save it triggers is queued as background work.
        assertTrue(config.isFinishing());
        assertTrue(EnqueuedWork.runAll() > 0);
        // The stored duration must equal the spinner item chosen before recreation, which shows
        // the choice survived the recreation.
        assertEquals(chosenDuration, database.getTimerByType(TimerType.AUTOMATIC).getDuration());

        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // `getNextScheduledAlarm` returns the soonest alarm the shadow holds, or null when none is
        // armed.
        ShadowAlarmManager.ScheduledAlarm wakeUp = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(wakeUp);
        TimerEntity started = database.getTimerByType(TimerType.AUTOMATIC);
        assertTrue(started.isEnabled());
        // The armed wake-up time must equal the timer's stored next trigger time, to the
        // millisecond.
        assertEquals(started.getNextTriggerTime().getMillis(), wakeUp.triggerAtTime);

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Notifications are looked up by the tag `TimerExpiration` plus the timer's id; none may
        // exist before the alarm fires.
        assertNull(shadowOf(notifications).getNotification("TimerExpiration", started.getId()));
        // The clock is set one second past the trigger time, so the service sees the timer as
        // already due when the broadcast arrives.
        DateTimeUtils.setCurrentMillisFixed(wakeUp.triggerAtTime + 1000);
        wakeUp.operation.send();
        // Idling the main looper delivers the broadcast; the receiver's work is then run by
        // `runAll`.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(EnqueuedWork.runAll() > 0);
        Notification posted = shadowOf(notifications).getNotification("TimerExpiration", started.getId());
        assertNotNull(posted);
        assertEquals(app.getString(R.string.timerExpired), shadowOf(posted).getContentTitle().toString());
        // A notification's channel id must name a channel that exists in the
        // `NotificationManager`, or the lookup returns null.
        assertNotNull("posted on a channel the app never created", notifications.getNotificationChannel(posted.getChannelId()));

        // Started again on its screen, the timer no longer shows as expired.
        Robolectric.buildActivity(ReminderConfigActivity.class, edit).setup().get()
                .findViewById(R.id.timerStartButton).performClick();
        // Starting the timer again must cancel the earlier expiry notification with the same tag
        // and id.
        assertTrue(EnqueuedWork.runAll() > 0);
        assertNull(shadowOf(notifications).getNotification("TimerExpiration", started.getId()));
    }

    /** With the automatic timer on, a reading scan starts it: it goes off its duration after the scan. */
    @Test
    public void readingScanStartsTheAutomaticTimer() throws Exception {
        AppDatabaseImpl database = (AppDatabaseImpl) ((AppComponent) App.appComponent).databaseProvider.get();
        TimerEntity automatic = database.getTimerByType(TimerType.AUTOMATIC);
        automatic.setEnabled(true);
        // The enabled flag is stored first, so the scan's processing reads the timer as switched
        // on.
        database.createOrUpdateTimer(automatic);
        SensorScanTest.phoneWithNfc();
        // An earlier scan of the same sensor, `2 * 3600_000L` = 7,200,000 ms (two hours) back,
        // comes before the scan under test.
        SensorScanTest.scanAgo(NfcVSensor.running(0x123456, 5, 142), 2 * 3600_000L);
        // Taken before the scan, so the lower bound below holds even if the clock moves while the
        // scan is processed.
        long scanned = DateTimeUtils.currentTimeMillis();
        SensorScanTest.scan(NfcVSensor.running(0x123456, 125, 142));
        EnqueuedWork.runAll();
        TimerEntity started = database.getTimerByType(TimerType.AUTOMATIC);
        assertNotNull(started.getNextTriggerTime());
        // With a 30-minute duration and a scan at time T, the trigger must be at least T +
        // 1,800,000 ms.
        assertTrue(started.getNextTriggerTime().getMillis() >= scanned + started.getDuration().getMillis());
    }

    @Test
    public void reminderAddedAtTheProposedTimeFiresOnTheFullHour() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Today at 14:25:40.500 in the default zone; the proposed time is the next full hour,
        // 15:00.
        DateTime tapped = DateTime.now().withTime(14, 25, 40, 500);
        addReminderAtTheProposedTime(app, tapped);

        ShadowAlarmManager.ScheduledAlarm wakeUp = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // The same day at 15:00:00.000; seconds and milliseconds of the tap are dropped.
        assertEquals(tapped.withTime(15, 0, 0, 0).getMillis(), wakeUp.triggerAtTime);
        // Setting the clock exactly at the trigger time checks that the service does not treat the
        // alarm as early.
        DateTimeUtils.setCurrentMillisFixed(wakeUp.triggerAtTime);
        wakeUp.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(EnqueuedWork.runAll() > 0);
        // `String.valueOf` turns a missing content text into "null", so notifications without text
        // simply fail to match instead of throwing.
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().stream()
                .anyMatch(n -> app.getString(R.string.myReminder).equals(String.valueOf(shadowOf(n).getContentText()))));
    }

    @Test
    public void reminderKeepsItsClockTimeWhenTheTimeZoneChanges() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both Java's and Joda's default zones become Berlin, so `DateTime.now()` below reads
        // Berlin wall time.
        useTimeZone("Europe/Berlin");
        DateTime tapped = DateTime.now().withTime(10, 25, 0, 0);
        addReminderAtTheProposedTime(app, tapped);
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        assertEquals(tapped.withTime(11, 0, 0, 0).getMillis(), shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);

        // The phone moves to UTC: the system's broadcast has the reminder service move it to 11:00 there.
        useTimeZone("UTC");
        // The same broadcast the system sends on a zone change, delivered by the idle call below.
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(EnqueuedWork.runAll() > 0);
        // `withZoneRetainFields` keeps the date and 10:25 but moves them to UTC; 11:00 UTC is one
        // hour after 11:00 Berlin in winter (UTC+1) and two in summer (UTC+2).
        assertEquals(tapped.withZoneRetainFields(DateTimeZone.UTC).withTime(11, 0, 0, 0).getMillis(),
                shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void reminderIsArmedAgainWhenTheAppStartsAfterAReboot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Tapped at 9:10, so the proposed time and the expected alarm are 10:00 the same day.
        DateTime tapped = DateTime.now().withTime(9, 10, 0, 0);
        addReminderAtTheProposedTime(app, tapped);
        AlarmManager alarms = app.getSystemService(AlarmManager.class);

        // A reboot clears every alarm; the app's process then starts again.
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(shadowOf(alarms).getScheduledAlarms())) {
            alarms.cancel(alarm.operation);
        }
        ((App) app).init(false);
        assertTrue(EnqueuedWork.runAll() > 0);
        // With no alarm left after the loop, only the start path can have armed 10:00 again.
        assertEquals(tapped.withTime(10, 0, 0, 0).getMillis(), shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void reminderTimePickerCanBeRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReminderConfigActivity config = openNewReminder(app);
        config.findViewById(R.id.alarmTime).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker's header writes the time in white on the theme's accent, and its buttons in that accent on white.
        View picker = config.getSupportFragmentManager().findFragmentByTag("time_picker").requireView();
        // The picker library's view ids are looked up by name in the app's resources;
        // `getIdentifier` returns 0 if no such id exists.
        TextView hours = picker.findViewById(picker.getResources().getIdentifier("mdtp_hours", "id", app.getPackageName()));
        // The header's colour is read from the hours label's grandparent; the cast fails if that
        // background is not a `ColorDrawable`.
        int accent = ((ColorDrawable) ((View) hours.getParent().getParent()).getBackground()).getColor();
        assertEquals(Color.WHITE, hours.getCurrentTextColor());
        // 4.5:1 is the WCAG AA contrast minimum for normal-size text.
        assertTrue("accent #" + Integer.toHexString(accent), ColorUtils.calculateContrast(Color.WHITE, accent) >= 4.5);
    }

    @Test
    public void reminderTimePickerOpensAgainAtThePickedTime() throws Exception {
        ReminderConfigActivity config = openNewReminder(RuntimeEnvironment.getApplication());
        config.findViewById(R.id.alarmTime).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picks 7:45 and closes the picker; reopening it must show that time instead of a default.
        pickTime(config, 7, 45);
        config.findViewById(R.id.alarmTime).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog picker = (TimePickerDialog) config.getSupportFragmentManager().findFragmentByTag("time_picker");
        assertEquals(7, picker.getSelectedTime().getHour());
        assertEquals(45, picker.getSelectedTime().getMinute());
    }

    /** On the night the clocks go forward, a reminder picked for 2:30, a time that day skips, goes off at 3:30. */
    @Test
    public void reminderAtATimeTheClocksSkipGoesOffJustAfterTheChange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        useTimeZone("America/New_York");
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        EnqueuedWork.runAll(); // the app start's own reminder work
        // 1:10 on the day New York's clocks jump from 2:00 to 3:00; this is 06:10 UTC, still
        // standard time.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2024, 3, 10, 1, 10).getMillis());
        ReminderConfigActivity config = openNewReminder(app);
        config.findViewById(R.id.alarmTime).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 2:30 does not exist that day in New York.
        pickTime(config, 2, 30);
        config.findViewById(R.id.alarmDoneButton).performClick();
        assertTrue(EnqueuedWork.runAll() > 0);
        // 3:30 daylight time is 07:30 UTC, one hour after the skipped 2:30 would have been in
        // standard time.
        assertEquals(new DateTime(2024, 3, 10, 3, 30).getMillis(),
                shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().triggerAtTime);
    }

    /** Picked after the clocks went forward, a reminder at a time that night skipped goes off the next day at that time. */
    @Test
    public void reminderAtASkippedTimePickedAfterTheChangeGoesOffTheNextDay() throws Exception {
        long wakeUp = reminderPickedAt(new LocalDateTime(2024, 3, 10, 5, 0), 2, 30).triggerAtTime;
        // At 5:00 on the change day, 2:30 has already gone, so the next 2:30 is the following day,
        // in daylight time.
        assertEquals(new DateTime(2024, 3, 11, 2, 30).getMillis(), wakeUp);
    }

    /** Picked the evening before the clocks go forward, a reminder at a time that night skips goes off just after the change. */
    @Test
    public void reminderAtATimeTheClocksWillSkipPickedTheEveningBeforeIsArmed() throws Exception {
        // Picked at 22:00 the night before the change; the next 2:30 falls in the skipped hour.
        ShadowAlarmManager.ScheduledAlarm wakeUp = reminderPickedAt(new LocalDateTime(2024, 3, 9, 22, 0), 2, 30);
        assertNotNull("the reminder was turned off", wakeUp);
        assertEquals(new DateTime(2024, 3, 10, 3, 30).getMillis(), wakeUp.triggerAtTime);
    }

    /** In New York at the given time, a reminder picked for hour:minute is saved; the wake-up it arms. */
    private static ShadowAlarmManager.ScheduledAlarm reminderPickedAt(LocalDateTime now, int hour, int minute) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The zone must be set before `now` is converted below, since `toDateTime` uses the
        // default zone.
        useTimeZone("America/New_York");
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        EnqueuedWork.runAll(); // the app start's own reminder work
        // `LocalDateTime.toDateTime()` reads the wall time in New York and gives the instant the
        // clock is fixed to.
        DateTimeUtils.setCurrentMillisFixed(now.toDateTime().getMillis());
        ReminderConfigActivity config = openNewReminder(app);
        config.findViewById(R.id.alarmTime).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pickTime(config, hour, minute);
        config.findViewById(R.id.alarmDoneButton).performClick();
        assertTrue(EnqueuedWork.runAll() > 0);
        // Can be null when nothing is armed, which the caller for the evening-before case checks.
        return shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
    }

    /** Turns the open time picker's dial to the time, then taps OK. */
    private static void pickTime(ReminderConfigActivity config, int hour, int minute) {
        // `requireView` throws if the picker has not been shown yet, so the caller must open it
        // first.
        View view = ((TimePickerDialog) config.getSupportFragmentManager().findFragmentByTag("time_picker")).requireView();
        ((RadialPickerLayout) view.findViewById(view.getResources().getIdentifier("mdtp_time_picker", "id",
                config.getPackageName()))).setTime(new Timepoint(hour, minute));
        // Tapping OK hands the dial's time to the screen.
        view.findViewById(view.getResources().getIdentifier("mdtp_ok", "id", config.getPackageName())).performClick();
        // Idling delivers the dismissal and the picked time to the screen before the caller goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the phone's time zone, as Java and Joda-Time read it. */
    public static void useTimeZone(String id) {
        // Joda caches its own default zone, so both must be set: with only the Java default
        // changed, `DateTime.now()` would keep the old zone.
        TimeZone.setDefault(TimeZone.getTimeZone(id));
        DateTimeZone.setDefault(DateTimeZone.forID(id));
    }

    /** Taps "add" in the reminder list and opens the new reminder's screen it starts. */
    private static ReminderConfigActivity openNewReminder(Application app) {
        ReminderListActivity list = Robolectric.buildActivity(ReminderListActivity.class,
                ReminderListActivity.newIntent(app)).setup().get();
        // The click's intent is recorded by Robolectric, and the next line builds the new screen
        // from it.
        list.findViewById(R.id.addReminderButton).performClick();
        ReminderConfigActivity config = Robolectric.buildActivity(ReminderConfigActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Idling lets the new screen finish its posted setup before callers tap its views.
        shadowOf(Looper.getMainLooper()).idle();
        return config;
    }

    /** Taps "add" in the reminder list at the given time and "Done" on the new reminder's screen. */
    private static void addReminderAtTheProposedTime(Application app, DateTime tapped) throws Exception {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // Drains the start-up work so the `runAll() > 0` check below only counts the save from
        // "Done".
        EnqueuedWork.runAll(); // the app start's own reminder work
        // Fixing the clock at the tap time sets the hour the new screen proposes.
        DateTimeUtils.setCurrentMillisFixed(tapped.getMillis());
        ReminderConfigActivity config = openNewReminder(app);
        config.findViewById(R.id.alarmDoneButton).performClick();
        assertTrue(EnqueuedWork.runAll() > 0);
    }

    @Test
    public void reminderListShowsTheStoredReminders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppDatabaseImpl database = (AppDatabaseImpl) ((AppComponent) App.appComponent).databaseProvider.get();
        EnqueuedWork.runAll();
        ReminderListActivity list = Robolectric.buildActivity(ReminderListActivity.class,
                ReminderListActivity.newIntent(app)).setup().visible().get();
        // The list fills from a background load, so the test polls until at least the header and
        // first timer are shown.
        RecyclerView rows = shownRows(list, 2);
        // A section header, then the timers (each a row showing its label), then the alarms' header.
        List<TimerEntity> timers = database.timerDao.queryForAll();
        // One header before the timers and one for the alarms after them: with two timers, four
        // rows.
        assertEquals(timers.size() + 2, rows.getChildCount());
        TextView label = (TextView) ((ViewGroup) rows.getChildAt(1)).getChildAt(1);
        assertEquals(timers.get(0).getLabel(), label.getText().toString());
    }

    @Test
    public void alarmSwipedOpenInTheListIsDeletedWithItsButton() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppDatabaseImpl database = (AppDatabaseImpl) ((AppComponent) App.appComponent).databaseProvider.get();
        // The alarm is written directly through the DAO, before the list screen opens.
        database.alarmDao.create(new AlarmEntity(new LocalTime(7, 30), "Wake up"));
        EnqueuedWork.runAll();
        ReminderListActivity list = Robolectric.buildActivity(ReminderListActivity.class,
                ReminderListActivity.newIntent(app)).setup().visible().get();
        int timers = database.timerDao.queryForAll().size();
        // With one timer the rows are header (0), timer (1), alarms header (2) and the alarm (3),
        // that is index `timers + 2`.
        RecyclerView rows = shownRows(list, timers + 3);
        SwipeLayout alarm = (SwipeLayout) rows.getChildAt(timers + 2);
        // The delete button is the first child of the swipe layout's first child, the view the
        // swipe reveals.
        View delete = ((ViewGroup) alarm.getChildAt(0)).getChildAt(0);
        // That revealed view stays invisible until the row is swiped open.
        assertEquals(View.INVISIBLE, alarm.getChildAt(0).getVisibility());

        long now = SystemClock.uptimeMillis();
        // The events share one down time and drag left from x=400 through 200 to 100, 300 px in
        // all, far enough to open the row.
        alarm.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 20, 0));
        alarm.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 200, 20, 0));
        alarm.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 20, 0));
        assertEquals(SwipeLayout.Status.Open, alarm.getOpenStatus());
        assertEquals(View.VISIBLE, alarm.getChildAt(0).getVisibility());
        delete.performClick();
        assertTrue(EnqueuedWork.runAll() > 0);
        assertTrue(database.alarmDao.queryForAll().isEmpty());
        // The adapter drops the alarm's row, leaving the header, the timers and the alarms header.
        assertEquals(timers + 2, list.mAdapter.getItemCount());
    }

    @Test
    public void reminderListStillUpdatesAfterAFailedLoad() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppComponent component = (AppComponent) App.appComponent;
        AppDatabaseImpl database = (AppDatabaseImpl) component.databaseProvider.get();
        AlarmEntity alarm = new AlarmEntity(new LocalTime(7, 30), "Wake up");
        database.alarmDao.create(alarm);
        EnqueuedWork.runAll();
        ReminderListActivity list = Robolectric.buildActivity(ReminderListActivity.class,
                ReminderListActivity.newIntent(app)).setup().visible().get();
        int timers = database.timerDao.queryForAll().size();
        shownRows(list, timers + 3);
        // A change arrives while the alarms can't be read: that load fails, and its error is logged.
        EnqueuedWork.runAll();
        // With the table renamed, any query on alarms fails while the list reloads.
        database.alarmDao.executeRaw("ALTER TABLE alarms RENAME TO alarms_away");
        // Pushes a change on the app module's reminder change stream, which the list reacts to by
        // loading again.
        component.appModule.reminderChanges.onNext(alarm);
        // Polls up to 200 times 25 ms, about 5 s, until the failed load has queued work, idling
        // the main looper in between.
        for (int i = 0; i < 200 && EnqueuedWork.waiting() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one queued item must have come from the failed load.
        assertEquals(1, EnqueuedWork.runAll());
        // The table is restored, so the next load can succeed.
        database.alarmDao.executeRaw("ALTER TABLE alarms_away RENAME TO alarms");
        // The next change (the alarm deleted) still reaches the list.
        database.alarmDao.delete(alarm);
        component.appModule.reminderChanges.onNext(alarm);
        // Polls up to 80 times 25 ms, about 2 s, until the deleted alarm's row is gone.
        for (int i = 0; i < 80 && list.mAdapter.getItemCount() != timers + 2; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(timers + 2, list.mAdapter.getItemCount());
    }

    /** The list's rows once at least the given number show. */
    private static RecyclerView shownRows(ReminderListActivity list, int count) throws InterruptedException {
        RecyclerView rows = list.findViewById(R.id.reminderList);
        // Polls up to 200 times 25 ms, about 5 s, idling the main looper each round so results
        // posted from background loads reach the list.
        for (int i = 0; i < 200 && rows.getChildCount() < count; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Returned even if fewer rows appeared, so callers' own assertions report the shortfall.
        return rows;
    }
}

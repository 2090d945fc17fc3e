/*
 * Runs reminder work in the background: each intent applies one requested change to the timer or
 * alarm it carries, then the service sweeps every stored reminder. Unless a step throws, the sweep
 * always runs in the same order. Expired timers are notified and settled first. Alarms whose local
 * time has shifted are rescheduled, and due alarms are notified. Last, one exact AlarmManager
 * wake-up is armed for the reminder that ReminderData.getFirstAlarm returns. The pendingReminder
 * field carries the intent's reminder between steps, so resolveAutoTimerAction can swap in the
 * stored automatic timer before adjustTimer or deletePendingReminder reads it.
 */
package com.torvodor.app.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.freestylelibre2.app.ca.R;
import com.j256.ormlite.misc.TransactionManager;
import com.torvodor.app.core.App;
import com.torvodor.app.database.AlarmEntity;
import com.torvodor.app.database.AppDatabaseImpl;
import com.torvodor.app.database.TimerEntity;
import com.torvodor.app.receivers.ReminderStatusReceiver;
import com.torvodor.app.ui.HomeActivity;

import java.sql.SQLException;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.DateTimeZone;
import org.joda.time.Duration;
import org.joda.time.LocalDate;
import org.joda.time.MutableDateTime;
import org.joda.time.base.BaseDateTime;

import unnamed.BackgroundIntentService;
import unnamed.ContentTextBuilder;
import unnamed.AppComponent;
import unnamed.TimerType;
import unnamed.Preconditions;
import unnamed.AppDatabase;
import unnamed.ReminderNotification;
import unnamed.TimeSource;
import unnamed.NotificationBuilder;
import unnamed.BaseAlarmEntity;
import unnamed.Logger;
import unnamed.Consumer2;
import unnamed.ReminderData;
import unnamed.Strings;

public class ReminderService extends BackgroundIntentService {
    public AlarmManager alarmManager;

    public AppDatabase database;
    public NotificationManager notificationManager;
    /**
     * Receives a new ReminderNotification at the end of every pass through notifyReminders.
     */
    public Consumer2<BaseAlarmEntity> reminderNotifier;
    public TimeSource preferences;

    public NotificationBuilder reminderBuilder;
    /**
     * Set from the intent's reminder extra, or replaced by the stored automatic timer;
     * onHandleIntent never resets it to null.
     */
    public Parcelable pendingReminder;

    /**
     * Always passes job id 1000, so all work for this service goes to one queue.
     */
    public static void enqueueWork(Context context, Intent work) {
        BackgroundIntentService.enqueueWork(context, ReminderService.class, 1000, work);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // The dependency fields are filled here on every intent, so the helper methods below
        // depend on onHandleIntent having run first.
        AppComponent component = (AppComponent) App.appComponent;

        database = component.jobSessionProvider.get();
        preferences = component.timeFunctionsProvider.get();
        alarmManager = component.alarmManagerProvider.get();
        notificationManager = component.notificationManagerProvider.get();
        reminderNotifier = component.jobQueueProvider.get();

        String action = intent.getAction();
        Bundle extras = intent.getExtras();
        // This single instant is shared by the action steps; refreshAlarms and
        // computeNextAlarmTime read the clock again themselves.
        DateTime now = Preconditions.currentTime(preferences);

        if ((extras != null) && extras.containsKey("com.freestylelibre2.app.ca.extras.REMINDER")) {
            pendingReminder = extras.getParcelable("com.freestylelibre2.app.ca.extras.REMINDER");
        }
        try {

            // When an automatic timer is stored, the action is rewritten to SET_TIMER, so the next
            // branch restarts that timer in this same pass.
            if ("com.freestylelibre2.app.ca.action.REMINDER_START_AUTO_TIMER".equals(action)) {
                action = resolveAutoTimerAction(action, extras, now);
            }

            if ("com.freestylelibre2.app.ca.action.REMINDER_SET_TIMER".equals(action) && (pendingReminder instanceof TimerEntity)) {
                // A timer set again no longer shows as expired (as in resolveAutoTimerAction).
                notificationManager.cancel("TimerExpiration", ((TimerEntity) pendingReminder).getId());
                adjustTimer(now);
            }

            if ("com.freestylelibre2.app.ca.action.REMINDER_SET_ALARM".equals(action) && (pendingReminder instanceof AlarmEntity)) {
                AlarmEntity alarm = (AlarmEntity) pendingReminder;
                // A disabled alarm keeps no trigger time, and computeNextAlarmTime is only run for
                // enabled alarms.
                if (alarm.isEnabled()) {
                    alarm.setNextTriggerTime(computeNextAlarmTime(alarm));
                } else {
                    alarm.setNextTriggerTime(null);
                }
                ((AppDatabaseImpl) database).alarmDao.createOrUpdate(alarm);
            }

            if ("com.freestylelibre2.app.ca.action.REMINDER_DELETE".equals(action) && (pendingReminder != null)) {
                deletePendingReminder();
            }

            // The sweep runs after the requested change, so it sees the updated, deleted or
            // rescheduled reminder. notifyReminders runs last, so the wake-up it arms reflects the
            // deletions and reschedules made here.
            handleExpiredTimers();

            refreshAlarms();

            notifyReminders(new ReminderData(((AppDatabaseImpl) database).getActiveTimers(),
                    ((AppDatabaseImpl) database).getActiveAlarms()));
        } catch (Throwable t) {
            // Any failure, including one in the sweep, ends the pass here. In that case the steps
            // after it, including arming the next wake-up, do not run.
            Logger.instance.e(t, "Failed to complete reminder service action %s", action);
        }
    }

    /**
     * Returns the action unchanged when no automatic timer is stored. The NORMAL extra is checked
     * either way.
     */
    public final String resolveAutoTimerAction(String action, Bundle extras, DateTime now) throws SQLException {
        TimerEntity automaticTimer = ((AppDatabaseImpl) database).getTimerByType(TimerType.AUTOMATIC);
        if (automaticTimer != null) {

            // A restarted timer must not keep showing its old expiry notification, which is posted
            // under this tag and id.
            notificationManager.cancel("TimerExpiration", automaticTimer.getId());
            automaticTimer.setStartDateTime(now);
            // Clearing the trigger while setting a start makes adjustTimer compute a fresh
            // trigger. With a 2 h duration and start = now, the trigger becomes now + 2 h.
            automaticTimer.setNextTriggerTime(null);

            pendingReminder = automaticTimer;
            action = "com.freestylelibre2.app.ca.action.REMINDER_SET_TIMER";
        }
        // Normal flag set: remove the low and high glucose timers
        if ((extras != null) && extras.getBoolean("com.freestylelibre2.app.ca.extras.NORMAL")) {
            TimerEntity low_glucoseTimer = ((AppDatabaseImpl) database).getTimerByType(TimerType.LOW_GLUCOSE);
            ((AppDatabaseImpl) database).timerDao.delete(low_glucoseTimer);
            TimerEntity high_glucoseTimer = ((AppDatabaseImpl) database).getTimerByType(TimerType.HIGH_GLUCOSE);
            ((AppDatabaseImpl) database).timerDao.delete(high_glucoseTimer);
        }
        return action;
    }

    /**
     * The timer is written inside a transaction even when it is disabled, so its enabled flag and
     * other edits are always persisted.
     */
    public final void adjustTimer(DateTime now) throws SQLException {
        final TimerEntity timer = (TimerEntity) pendingReminder;
        if (timer.isEnabled()) {
            // A started timer with no trigger gets trigger = now + duration − elapsed. For
            // example, start 10:00, now 10:30 and duration 2 h give 10:30 + 2 h − 30 min = 12:00.
            // If the elapsed time is at least the duration, the trigger stays null.
            if ((timer.getStartDateTime() != null) && (timer.getNextTriggerTime() == null)) {
                Duration timePassed = new Duration(timer.getStartDateTime(), now);
                if (timer.getDuration().isLongerThan(timePassed)) {
                    timer.setNextTriggerTime(now.plus(timer.getDuration()).minus(timePassed));
                }
            } else if (timer.isAutomatic() && (timer.getNextTriggerTime() != null)) {
                // An automatic timer whose trigger has already passed loses that trigger.
                if (timer.getNextTriggerTime().isBefore(now)) {
                    timer.setNextTriggerTime(null);
                }
            }
        }

        // The final local copy lets the lambda capture the implementation type.
        final AppDatabaseImpl databaseImpl = (AppDatabaseImpl) database;
        TransactionManager.callInTransaction(databaseImpl.databaseHelper.getConnectionSource(),
                () -> databaseImpl.createOrUpdateTimer(timer));
    }

    /**
     * The first loop realigns alarms with the current time zone. The second loop fires due alarms
     * and advances or disables them.
     */
    public final void refreshAlarms() throws SQLException {

        for (AlarmEntity alarm : ((AppDatabaseImpl) database).getActiveAlarms()) {

            if (alarm.isEnabled()) {
                DateTime previousTime = alarm.getNextTriggerTime();
                if (previousTime != null) {
                    DateTime now = Preconditions.currentTime(preferences);
                    // The stored instant is shown in the current zone so its wall-clock time can
                    // be compared with a freshly computed trigger.
                    DateTime oldDisplayTime = previousTime.withZone(now.getZone());
                    DateTime nextTime = computeNextAlarmTime(alarm);

                    // For example, an 08:00 alarm stored while at UTC+1 shows as 07:00 after a
                    // move to UTC+0, while the recomputed trigger is 08:00 local, so the alarm is
                    // updated.
                    if (!oldDisplayTime.toLocalTime().equals(nextTime.toLocalTime())) {

                        // A one-shot alarm whose time of day has already passed today is disabled
                        // instead of being pushed to tomorrow.
                        if (alarm.isRepeating() || alarm.getAlarmTime().isAfter(now.toLocalTime())) {

                            Logger.instance.v("Updating reminder from %s to %s", previousTime, nextTime);
                            alarm.setNextTriggerTime(nextTime);
                        } else {
                            Logger.instance.v("Clearing reminder that expired during TZ change");

                            alarm.setEnabled(false);
                            alarm.setNextTriggerTime(null);
                        }
                        ((AppDatabaseImpl) database).alarmDao.update(alarm);
                    }
                }
            }
        }

        // The builder is rebuilt for each alarm, so no settings carry over from the previous
        // notification.
        for (AlarmEntity alarm : ((AppDatabaseImpl) database).getExpiringAlarms()) {

            if (alarm.isEnabled()) {

                reminderBuilder = new ContentTextBuilder(this, "scheduledReminders");
                reminderBuilder.setDefaults(Notification.DEFAULT_ALL);
                reminderBuilder.setTicker(getString(R.string.reminder));
                reminderBuilder.notification.icon = R.drawable.ic_stat_notify_reminder_white;
                reminderBuilder.setContentTitle(getString(R.string.reminder));
                reminderBuilder.setContentText(alarm.getLabel());
                reminderBuilder.contentIntent = createContentIntent(this, alarm);
                reminderBuilder.setFlag(16, true);
                reminderBuilder.visibility = 1;
                reminderBuilder.importance = 4;

                // The tag and id give each alarm one notification slot, which a re-fire replaces.
                // Timers use a different tag, so equal ids of the two types do not clash.
                notificationManager.notify("AlarmExpiration", alarm.getId(), reminderBuilder.build());

                // A repeating alarm moves to its next enabled weekday. A one-shot alarm is
                // disabled so it is not fired again.
                if (alarm.isRepeating()) {
                    alarm.setNextTriggerTime(computeNextAlarmTime(alarm));
                } else {
                    alarm.setEnabled(false);
                    alarm.setNextTriggerTime(null);
                }
                ((AppDatabaseImpl) database).alarmDao.update(alarm);
            }
        }
    }

    public final void handleExpiredTimers() throws SQLException {

        for (TimerEntity timer : ((AppDatabaseImpl) database).getExpiredTimers()) {

            if (timer.isEnabled()) {

                reminderBuilder = new ContentTextBuilder(this, "scheduledReminders");
                reminderBuilder.setDefaults(Notification.DEFAULT_ALL);
                reminderBuilder.setTicker(getString(R.string.timerExpired));
                reminderBuilder.notification.icon = R.drawable.ic_timer_notif;
                reminderBuilder.setContentTitle(getString(R.string.timerExpired));
                reminderBuilder.setContentText(timer.getLabel());
                reminderBuilder.contentIntent = createContentIntent(this, timer);
                reminderBuilder.setFlag(16, true);
                reminderBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
                reminderBuilder.importance = 4;

                notificationManager.notify("TimerExpiration", timer.getId(), reminderBuilder.build());

                // Timer expired
                if (timer.getType() == TimerType.AUTOMATIC) {
                    // automatic timer
                    timer.setStartDateTime(null);
                    // The automatic timer is reset to idle and kept. The REMINDER_START_AUTO_TIMER
                    // action restarts it.
                    timer.setNextTriggerTime(null);
                    ((AppDatabaseImpl) database).timerDao.update(timer);
                } else {
                    // One time timer
                    ((AppDatabaseImpl) database).timerDao.delete(timer);
                }
            }
        }
    }

    /**
     * Deletes the carried reminder by its type. An automatic timer is never deleted, so it remains
     * available for restarts.
     */
    public final void deletePendingReminder() throws SQLException {
        if (pendingReminder instanceof TimerEntity) {
            TimerEntity timer = (TimerEntity) pendingReminder;
            if (timer.getType() != TimerType.AUTOMATIC) {
                ((AppDatabaseImpl) database).timerDao.delete(timer);
            }
        } else if (pendingReminder instanceof AlarmEntity) {
            ((AppDatabaseImpl) database).alarmDao.delete((AlarmEntity) pendingReminder);
        }
    }

    /**
     * Arms at most one wake-up: the trigger time of the reminder that getFirstAlarm returns. If
     * that is null, none is armed.
     */
    public final void notifyReminders(ReminderData reminders) {
        BaseDateTime nextExactAlarm = null;
        BaseAlarmEntity expirationAlarm = reminders.getFirstAlarm();

        if (expirationAlarm != null) {
            nextExactAlarm = expirationAlarm.getNextTriggerTime();
        }

        Intent intent = new Intent(this, ReminderStatusReceiver.class);
        intent.setAction("com.freestylelibre2.app.ca.action.REMINDER_EXPIRED");

        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // The same receiver, action and request code 0 identify one PendingIntent. Cancelling it
        // here removes any wake-up armed by an earlier pass before the new one is set.
        alarmManager.cancel(pendingIntent);

        if (nextExactAlarm != null) {

            // RTC_WAKEUP takes wall-clock milliseconds and wakes the device when the trigger is
            // reached.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP,
                    nextExactAlarm.getMillis(), pendingIntent);
        }
        try {
            // A failure in the notifier is caught here, so it cannot end the pass.
            final ReminderNotification reminderNotification = new ReminderNotification(this);
            reminderNotifier.accept(reminderNotification);
        } catch (Exception e) {
            Strings.startBuilder("mReminderNotifier.accept threw an Exception ").append(e.getMessage()).toString();
        }
    }

    /**
     * Starts from the alarm's time of day today in the zone reported by TimeSource, then moves
     * forward day by day until it reaches a valid future time.
     */
    public final DateTime computeNextAlarmTime(final AlarmEntity alarm) {
        TimeZone timeZone = preferences.getTimeZone();
        DateTimeZone currentTimeZone = DateTimeZone.forTimeZone(timeZone);
        DateTime referenceTime = alarmTimeOn(new LocalDate(currentTimeZone), alarm, currentTimeZone);
        final DateTime now = Preconditions.currentTime(preferences);
        final MutableDateTime nextAlarm = new MutableDateTime(referenceTime);
        nextAlarm.setHourOfDay(referenceTime.getHourOfDay());
        nextAlarm.setMinuteOfHour(referenceTime.getMinuteOfHour());

        // For example, take a 07:00 alarm that repeats on Monday only, with now at Monday 09:00.
        // Today's 07:00 is already past, Tuesday through Sunday are off, and next Monday 07:00
        // equals upperLimit. That candidate is kept only because the loop also accepts the equal
        // case.
        if (alarm.isRepeating()) {

            // Search the coming week for the first enabled weekday after now
            final DateTime upperLimit = referenceTime.plusWeeks(1);
            while ((nextAlarm.isBefore(upperLimit)) || (nextAlarm.isEqual(upperLimit))) {

                final int day = nextAlarm.getDayOfWeek();
                // A candidate at or before now is never chosen, even when its weekday is enabled.
                if (nextAlarm.isAfter(now)) {
                    boolean canDoit = false;
                    switch (day) {
                        case DateTimeConstants.SUNDAY:
                            canDoit = alarm.isRepeatSunday();
                            break;

                        case DateTimeConstants.MONDAY:
                            canDoit = alarm.isRepeatMonday();
                            break;

                        case DateTimeConstants.TUESDAY:
                            canDoit = alarm.isRepeatTuesday();
                            break;

                        case DateTimeConstants.WEDNESDAY:
                            canDoit = alarm.isRepeatWednesday();
                            break;

                        case DateTimeConstants.THURSDAY:
                            canDoit = alarm.isRepeatThursday();
                            break;

                        case DateTimeConstants.FRIDAY:
                            canDoit = alarm.isRepeatFriday();
                            break;

                        case DateTimeConstants.SATURDAY:
                            canDoit = alarm.isRepeatSaturday();
                            break;

                        default:
                            break;
                    }
                    if (canDoit) {
                        break;
                    }
                }
                // Each day is rebuilt from its date through alarmTimeOn instead of adding 24
                // hours. This keeps the wall-clock time across DST changes; adding 24 h across a
                // spring-forward night would turn 07:00 into 08:00.
                nextAlarm.setMillis(alarmTimeOn(new LocalDate(nextAlarm).plusDays(1), alarm, currentTimeZone));
            }
        } else {
            // A one-shot alarm fires today if its time has not passed. Otherwise it fires
            // tomorrow, and a time exactly equal to now stays today.
            if (nextAlarm.isBefore(now)) {
                nextAlarm.setMillis(alarmTimeOn(new LocalDate(nextAlarm).plusDays(1), alarm, currentTimeZone));
            }
        }

        return nextAlarm.toDateTime();
    }

    /**
     * The alarm's time on the given day. A time the day does not have (DST gap) counts from the
     * start of the day, as LogbookListFragment.toDateTime does, so 2:30 becomes 3:30 that day only.
     */
    public static DateTime alarmTimeOn(LocalDate day, AlarmEntity alarm, DateTimeZone zone) {
        try {
            return day.toDateTime(alarm.getAlarmTime(), zone);
        } catch (IllegalArgumentException e) {
            return day.toDateTimeAtStartOfDay(zone).plusMillis(alarm.getAlarmTime().getMillisOfDay());
        }
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, ReminderService.class);
    }

    /**
     * The action and the reminder extra are read back in onHandleIntent under the same key, which
     * routes the timer to adjustTimer.
     */
    public static Intent createTimerIntent(Context context, TimerEntity timer) {
        return newIntent(context)
                .setAction("com.freestylelibre2.app.ca.action.REMINDER_SET_TIMER")
                .putExtra("com.freestylelibre2.app.ca.extras.REMINDER", timer);
    }

    public static Intent createAlarmIntent(Context context, AlarmEntity alarm) {
        return newIntent(context)
                .setAction("com.freestylelibre2.app.ca.action.REMINDER_SET_ALARM")
                .putExtra("com.freestylelibre2.app.ca.extras.REMINDER", alarm);
    }

    /**
     * Every call uses request code 0 with FLAG_UPDATE_CURRENT, so matching intents share one
     * PendingIntent. Each call replaces the reminder extra it holds.
     */
    public static PendingIntent createContentIntent(Context context, Parcelable reminder) {
        Intent intent = HomeActivity.IntentFactory.createIntent(context);
        intent.putExtra("com.freestylelibre2.app.ca.extras.REMINDER", reminder);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}

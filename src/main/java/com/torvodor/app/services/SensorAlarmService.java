/*
 * Chooses the one sensor-status notification to show for the current sensor session and schedules
 * the next exact wake-up, so the notification text keeps counting down. Each intent pulls its
 * dependencies from the app component, reads the sensor's start, warm-up end and wear end, and
 * falls into one of four states: expired, expiring (60 minutes, 1 day or 3 days), ready, or
 * warming up. Every notification shares one id and is told apart by its tag, so each state cancels
 * the tags that no longer apply. The stored lastNotificationType records a type the user
 * dismissed, so that type is not posted again, and the wake-up alarm broadcasts to
 * SensorStatusReceiver until the sensor expires.
 */
package com.torvodor.app.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.freestylelibre2.app.ca.R;
import com.torvodor.app.core.App;
import com.torvodor.app.receivers.SensorStatusReceiver;
import com.torvodor.app.ui.HomeActivity;
import com.torvodor.app.ui.common.DataMigrationActivity;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Duration;
import org.joda.time.Hours;
import org.joda.time.Minutes;

import unnamed.AppComponent;
import unnamed.BackgroundIntentService;
import unnamed.CacheStatus;
import unnamed.ContentTextBuilder;
import unnamed.Preconditions;
import unnamed.SensorRepository;
import unnamed.TimeFormatter;
import unnamed.Preference2;
import unnamed.Logger;
import unnamed.Marker2;
import unnamed.NotificationBuilder;
import unnamed.Provider2;
import unnamed.SensorSession;
import unnamed.TimeSource;

public class SensorAlarmService extends BackgroundIntentService {
    private static final String ACTION_SENSOR_ACTIVATED = "com.freestylelibre2.app.ca.action.SENSOR_ACTIVATED";

    /**
     * Shared by every status notification; the tag passed with it to notify and cancel tells them
     * apart.
     */
    private static final int NOTIFICATION_ID = 0;

    /**
     * Serves both as the job id for enqueued work and as the request code for every PendingIntent
     * built here.
     */
    private static final int JOB_ID = 1001;

    /**
     * These fields are null until onHandleIntent fills them from the app component, so
     * scheduleAlarm works only after that has run.
     */
    public Provider2<Boolean> sensorAlarmsEnabled;
    public NotificationManager notificationManager;
    /**
     * Holds a type the user dismissed, or NONE; it is never set when a notification is posted,
     * only on dismissal, activation and warm-up.
     */
    public Preference2<CacheStatus> lastNotificationType;
    public TimeSource clock;
    public Provider2<Marker2> sensorSessionProvider;
    public AlarmManager alarmManager;

    public static void enqueueWork(Context context, Intent intent) {
        BackgroundIntentService.enqueueWork(context, SensorAlarmService.class, JOB_ID, intent);
    }

    /**
     * The returned builder opens HomeActivity on tap and broadcasts ACTION_DELETE to
     * SensorStatusReceiver on swipe, and both intents carry the status code that onHandleIntent
     * reads back.
     */
    public static NotificationBuilder createNotification(Context context, CacheStatus cacheStatus) {
        NotificationBuilder builder = new ContentTextBuilder(context, "sensorStatus")
                .setSmallIcon(R.drawable.ic_stat_notify_sensor_grey);

        Intent launchIntent = HomeActivity.IntentFactory.createIntent(context);
        launchIntent.putExtra("com.freestylelibre2.app.ca.extras.NOTIFICATION_TYPE", cacheStatus.code);

        // Extras take no part in PendingIntent matching, so with FLAG_UPDATE_CURRENT this call
        // rewrites the extras of the single activity PendingIntent that every notification built
        // here shares.
        PendingIntent pendingActivityIntent = PendingIntent.getActivity(context, JOB_ID, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingActivityIntent);
        // Reposting under the same tag, as the hourly and per-minute countdowns do, then updates
        // the text without sounding or vibrating again.
        builder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);

        Intent deleteIntent = new Intent(context, SensorStatusReceiver.class);
        deleteIntent.putExtra("com.freestylelibre2.app.ca.extras.NOTIFICATION_TYPE", cacheStatus.code);
        deleteIntent.setAction(Intent.ACTION_DELETE);
        PendingIntent pendingDeleteIntent = PendingIntent.getBroadcast(context, JOB_ID, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setDeleteIntent(pendingDeleteIntent);

        return builder;
    }

    /**
     * onHandleIntent reacts to this action by clearing the stored type and cancelling all six tags
     * before judging the new sensor.
     */
    public static Intent createActivatedIntent(Context context) {
        return new Intent(context, SensorAlarmService.class)
                .setAction(ACTION_SENSOR_ACTIVATED);
    }

    /**
     * Cancelling first leaves at most one status alarm pending; RTC_WAKEUP fires at the wall-clock
     * time even while the device sleeps.
     */
    public final void scheduleAlarm(DateTime time) {
        alarmManager.cancel(createIntent());
        Logger.i("Scheduling alarm for %s", time);
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, time.getMillis(), createIntent());
    }

    /**
     * Built the same way on every call so that cancel in scheduleAlarm matches the alarm set
     * earlier.
     */
    private PendingIntent createIntent() {
        Intent intent = new Intent(this, SensorStatusReceiver.class);
        intent.setAction("com.freestylelibre2.app.ca.action.SENSOR_ALARM");
        return PendingIntent.getBroadcast(this, JOB_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Must run before anything else, since scheduleAlarm and the branches below use these
        // fields.
        AppComponent appComponent = (AppComponent) App.appComponent;
        clock = appComponent.timeFunctionsProvider.get();
        notificationManager = appComponent.notificationManagerProvider.get();
        alarmManager = appComponent.alarmManagerProvider.get();
        sensorSessionProvider = appComponent.uploadRequestProvider;
        lastNotificationType = appComponent.getReadings();
        sensorAlarmsEnabled = appComponent.alarmSettings;

        Logger.d("Got intent %s", intent.getAction() + " [last = " + lastNotificationType.get() + "]");

        // Each early return cancels nothing and schedules nothing, so no further wake-up follows
        // until a new intent arrives.
        if (!sensorAlarmsEnabled.get()) {
            return;
        }

        if (DataMigrationActivity.hasPendingMigration(this)) {
            return;
        }

        SensorSession currentSensor = ((SensorRepository.Impl) sensorSessionProvider.get()).getCurrentSensor();
        if (currentSensor == null) {
            return;
        }

        DateTime now = Preconditions.currentTime(clock);
        DateTime endTime = new DateTime(currentSensor.getWearEndDate());
        DateTime readyTime = new DateTime(currentSensor.getWarmupEndDate());
        DateTime activateTime = new DateTime(currentSensor.startDate);

        // endedEarly counts as expired even before the wear end, and because expiry is tested
        // first an expired sensor never reaches the ready or warm-up branches.
        boolean sensorExpired = now.isAfter(endTime) || currentSensor.endedEarly;
        boolean sensorReady = now.isAfter(readyTime);
        Logger.d("Sensor expired = " + sensorExpired + ", ready = " + sensorReady);

        if (Intent.ACTION_DELETE.equals(intent.getAction())) {
            // A dismissal is remembered so the branches below skip reposting that type; it still
            // falls through, so the countdown is recomputed and rescheduled.
            CacheStatus cacheStatus = CacheStatus.fromNumber(intent.getIntExtra("com.freestylelibre2.app.ca.extras.NOTIFICATION_TYPE", 0));
            Logger.i("Notification dismissed for %s", cacheStatus.name());
            lastNotificationType.set(cacheStatus);
        } else if (ACTION_SENSOR_ACTIVATED.equals(intent.getAction())) {
            // Clearing the stored type lets a type dismissed on the previous sensor be posted
            // again.
            Logger.i("New sensor activated, resetting notifications");
            lastNotificationType.set(CacheStatus.NONE);
            notificationManager.cancel("SensorWarmup", NOTIFICATION_ID);
            notificationManager.cancel("SensorActive", NOTIFICATION_ID);
            notificationManager.cancel("SensorExpired", NOTIFICATION_ID);
            notificationManager.cancel("SensorExpiring60Minutes", NOTIFICATION_ID);
            notificationManager.cancel("SensorExpiring1Day", NOTIFICATION_ID);
            notificationManager.cancel("SensorExpiring3Day", NOTIFICATION_ID);
        }

        // No alarm is scheduled in this branch, so the wake-up chain ends once the sensor has
        // expired.
        if (sensorExpired) {
            notificationManager.cancel("SensorWarmup", NOTIFICATION_ID);
            notificationManager.cancel("SensorActive", NOTIFICATION_ID);
            notificationManager.cancel("SensorExpiring60Minutes", NOTIFICATION_ID);
            notificationManager.cancel("SensorExpiring1Day", NOTIFICATION_ID);
            notificationManager.cancel("SensorExpiring3Day", NOTIFICATION_ID);

            // Posted again on each wake until the user dismisses it.
            if (lastNotificationType.get() != CacheStatus.EXPIRED) {
                Logger.i("Posting expired notification for %s", endTime);
                NotificationBuilder builder = createNotification(this, CacheStatus.EXPIRED);
                builder.setTicker(getString(R.string.sensorExpired));
                builder.setContentTitle(getString(R.string.sensorExpired));
                builder.setContentText(getString(R.string.sensorExpiredContent));
                builder.setDefaults(Notification.DEFAULT_ALL);
                builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);

                notificationManager.notify("SensorExpired", NOTIFICATION_ID, builder.build());
            }
        } else if (sensorReady) {
            // Reaching this branch means warm-up is over, so the warm-up countdown is removed.
            notificationManager.cancel("SensorWarmup", NOTIFICATION_ID);

            // Joda counts only whole units, truncating, so the "+1" used for display rounds up.
            // For example, 59m30s left gives minutesLeft 59, shown as 60 and then replaced by "1
            // hour".
            // Days of 24 hours, as the branches below measure them, so that a clock change in the
            // last days does not move a wake into another branch.
            int daysLeft = new Duration(now, endTime).toStandardDays().getDays();
            int hoursLeft = Hours.hoursBetween(now, endTime).getHours();
            int minutesLeft = Minutes.minutesBetween(now, endTime).getMinutes();
            long millisUntilExpired = endTime.getMillis() - now.getMillis();

            // x <= 60 minutes left.
            if (millisUntilExpired <= TimeUnit.MINUTES.toMillis(60)) {
                // Posted on every wake without checking the stored type, and it is ongoing rather
                // than auto-cancelling.
                Logger.i("Posting sensor ending notification expires in %d minutes for %s", minutesLeft, endTime);
                notificationManager.cancel("SensorExpiring1Day", NOTIFICATION_ID);
                notificationManager.cancel("SensorExpiring3Day", NOTIFICATION_ID);

                String content = getResources().getQuantityString(R.plurals.sensorExpiresInMins, minutesLeft + 1, minutesLeft + 1);
                if (60 == minutesLeft + 1) {
                    content = getResources().getQuantityString(R.plurals.sensorExpiresInHours, 1, 1);
                }
                NotificationBuilder builder = createNotification(this, CacheStatus.EXPIRES_1HOUR)
                        .setTicker(getString(R.string.sensorEndingSoon))
                        .setContentTitle(getString(R.string.sensorEndingSoon))
                        .setContentText(content)
                        .setOngoing(true);
                builder.setDefaults(Notification.DEFAULT_ALL);
                notificationManager.notify("SensorExpiring60Minutes", NOTIFICATION_ID, builder.build());
                // Wakes at the next whole-minute boundary: with 42m10s left, minutesLeft is 42,
                // the text reads 43 minutes, and the alarm is set at end minus 42 minutes, ten
                // seconds from now.
                DateTime nextAlarm = endTime.minusMinutes(minutesLeft);
                scheduleAlarm(nextAlarm);
            } else if (millisUntilExpired <= TimeUnit.HOURS.toMillis(24)) {
                Logger.i("Processing "+CacheStatus.EXPIRES_1DAY);
                if (lastNotificationType.get() != CacheStatus.EXPIRES_1DAY) {
                    Logger.i("Posting sensor ending notification expires in %d hours for %s", daysLeft, readyTime);
                    notificationManager.cancel("SensorExpiring60Minutes", NOTIFICATION_ID);
                    notificationManager.cancel("SensorExpiring3Day", NOTIFICATION_ID);

                    // With 5h20m left, hoursLeft is 5 and the text reads 6 hours; with 23h30m
                    // left, hoursLeft is 23, shown as 24 and then replaced by 1 day.
                    String content = getResources().getQuantityString(R.plurals.sensorExpiresInHours, hoursLeft + 1, hoursLeft + 1);
                    if (24 == hoursLeft + 1) {
                        content = getResources().getQuantityString(R.plurals.sensorExpiresInDays, 1, 1);
                    }
                    NotificationBuilder builder = createNotification(this, CacheStatus.EXPIRES_1DAY)
                            .setTicker(getString(R.string.sensorEndingSoon))
                            .setContentTitle(getString(R.string.sensorEndingSoon))
                            .setContentText(content);
                    builder.setDefaults(Notification.DEFAULT_ALL);
                    builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);

                    notificationManager.notify("SensorExpiring1Day", NOTIFICATION_ID, builder.build());
                }
                // In the 5h20m case the alarm is set at end minus 5 hours, twenty minutes from
                // now; from 1h0m30s it lands thirty seconds later inside the 60-minute branch.
                DateTime nextAlarm = endTime.minusHours(hoursLeft);
                scheduleAlarm(nextAlarm);
            } else if (millisUntilExpired <= TimeUnit.DAYS.toMillis(3)) {
                Logger.i("Processing "+CacheStatus.EXPIRES_3DAYS);
                if (lastNotificationType.get() != CacheStatus.EXPIRES_3DAYS) {
                    Logger.i("Posting sensor ending notification expires in %d days for %s", daysLeft, readyTime);
                    notificationManager.cancel("SensorExpiring60Minutes", NOTIFICATION_ID);
                    notificationManager.cancel("SensorExpiring1Day", NOTIFICATION_ID);

                    // With 2d5h left, daysLeft is 2 and the text reads 3 days.
                    String content = getResources().getQuantityString(R.plurals.sensorExpiresInDays, daysLeft + 1, daysLeft + 1);
                    NotificationBuilder builder = createNotification(this, CacheStatus.EXPIRES_3DAYS)
                            .setTicker(getString(R.string.sensorEndingSoon))
                            .setContentTitle(getString(R.string.sensorEndingSoon))
                            .setContentText(content);
                    builder.setDefaults(Notification.DEFAULT_ALL);
                    builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);

                    notificationManager.notify("SensorExpiring3Day", NOTIFICATION_ID, builder.build());
                }
                // In the 2d5h case the alarm is set at end minus 48 hours, five hours from now, so
                // the text steps down once per day.
                DateTime nextAlarm = endTime.minus(Days.days(daysLeft).toStandardDuration());
                scheduleAlarm(nextAlarm);
            } else {
                Logger.i("No sensors nearing expiration");
                // Whole minutes since warm-up ended, so the ready notification appears only if
                // this wake comes within 5 minutes of that moment and the user has not dismissed
                // it.
                int warmingUpMinutes = Minutes.minutesBetween(readyTime, now).getMinutes();

                if (lastNotificationType.get() != CacheStatus.READY && warmingUpMinutes < 5) {
                    Logger.i("Posting ready notification expires in %d days for %s", daysLeft, readyTime);
                    NotificationBuilder builder = createNotification(this, CacheStatus.READY);
                    builder.setTicker(getString(R.string.sensorReady));
                    builder.setContentTitle(getString(R.string.sensorReady));
                    builder.setContentText(getString(R.string.sensorReadyContent));
                    builder.setDefaults(Notification.DEFAULT_ALL);
                    builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                    notificationManager.notify("SensorActive", NOTIFICATION_ID, builder.build());
                }
                // With 13d4h left, the alarm is set at end minus 13 days, four hours from now;
                // from 3d2h it lands in the 3-day branch two hours later.
                DateTime nextAlarm = endTime.minus(Days.days(daysLeft).toStandardDuration());
                scheduleAlarm(nextAlarm);
            }
        } else {
            // Reset during warm-up so that a ready notification dismissed earlier cannot block the
            // next one.
            lastNotificationType.set(CacheStatus.NONE);

            // Whole minutes until ready, truncated; 45m20s gives 45, shown as 46 minutes.
            int warmingUpMinutes = Minutes.minutesBetween(now, readyTime).getMinutes();
            Logger.i("Posting warming up notification ready in %d minutes for %s", warmingUpMinutes, activateTime);
            String content = getResources().getQuantityString(R.plurals.sensorReadyInMins, warmingUpMinutes + 1, warmingUpMinutes + 1);
            // Beyond an hour, show the time the sensor will be ready instead of a countdown.
            if (warmingUpMinutes + 1 > 60) {
                Date readyDate = readyTime.toDate();
                content = getResources().getString(R.string.sensorReadyAt) + " " + TimeFormatter.formatTime(this, new DateTime(readyDate));
            }
            NotificationBuilder builder = createNotification(this, CacheStatus.WARMUP);
            builder.setTicker(getString(R.string.sensorActivated));
            builder.setContentTitle(getString(R.string.sensorActivated));
            builder.setContentText(content);
            builder.setOngoing(true);

            notificationManager.notify("SensorWarmup", NOTIFICATION_ID, builder.build());
            // Wakes at the next whole-minute boundary before readiness, twenty seconds from now in
            // the 45m20s case, so the countdown updates each minute and the ready check runs once
            // warm-up ends.
            scheduleAlarm(readyTime.minusMinutes(warmingUpMinutes));
        }
    }
}

/*
 * Posts, cancels and reacts to glucose alarm notifications as queued background work. Each queued
 * intent carries an action string and an integer alarm type; onHandleIntent first fetches the
 * notification manager, store and alarms manager from App.appComponent, then drops intents that
 * have no action or a missing or unknown type, and finally switches on the action. A triggered
 * alarm is built through createBuilder and createAlarmBuilder and posted under its type's tag from
 * notificationTags with the shared id 12, which a clear request cancels again. Taps, swipes and
 * dismiss buttons on the notifications are wired as PendingIntent broadcasts to
 * AlarmActionReceiver, and the dismissed, tapped and cleared actions handled here update the
 * alarms manager's episode tracker.
 */
package com.torvodor.app.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.freestylelibre2.app.ca.R;
import com.torvodor.app.core.App;
import com.torvodor.app.core.alarms.AlarmActionReceiver;
import com.torvodor.app.database.AlarmsStateEntity;
import com.torvodor.app.ui.help.AlarmTutorialActivity;

import java.util.EnumMap;

import unnamed.AlarmChannels;
import unnamed.AlarmSounds;
import unnamed.AlarmStore;
import unnamed.AlarmsManager;
import unnamed.AlarmUtilsKt;
import unnamed.Analytics;
import unnamed.AppComponent;
import unnamed.BackgroundIntentService;
import unnamed.ContentTextBuilder;
import unnamed.FslEventBundle;
import unnamed.GlucoseAlarmType;
import unnamed.Logger;
import unnamed.NotificationBuilder;
import unnamed.TaskStackBuilder;

public class GlucoseAlarmService extends BackgroundIntentService {

    /**
     * Maps each of the five handled types to the tag used with NotificationManager. Every alarm is
     * posted with the same id 12, so the tag is what keeps one type's notification apart from
     * another's and lets a low and a high alarm show at once. EnumMap.get returns null for a type
     * that is not in the map.
     */
    public static final EnumMap<GlucoseAlarmType, String> notificationTags = new EnumMap<>(GlucoseAlarmType.class);

    static {
        notificationTags.put(GlucoseAlarmType.ALARMS_UNAVAILABLE, "AlarmsUnavailable");
        notificationTags.put(GlucoseAlarmType.SIGNAL_LOSS, "SignalLoss");
        notificationTags.put(GlucoseAlarmType.FIX_LOW_GLUCOSE, "FixLowGlucose");
        notificationTags.put(GlucoseAlarmType.LOW_GLUCOSE, "LowGlucose");
        notificationTags.put(GlucoseAlarmType.HIGH_GLUCOSE, "HighGlucose");
    }

    /**
     * These three are filled from the App component at the start of every onHandleIntent call and
     * are only used inside that call. The static helpers cannot read them, and createBuilder does
     * not use them.
     */
    public NotificationManager notificationManager;
    public AlarmStore alarmStore;
    public AlarmsManager alarmController;

    /**
     * Picks the notification channel id for a type and passes it to createAlarmBuilder.
     * FIX_LOW_GLUCOSE falls back to the ordinary low channel when AlarmUtilsKt reports the fixed
     * low alarm as disabled. With that setting off, for example, FIX_LOW_GLUCOSE and LOW_GLUCOSE
     * both get lowGlucoseAlarm. Any type outside the five cases lands on scheduledReminders.
     */
    public final NotificationBuilder createBuilder(Context context, GlucoseAlarmType type) {
        switch (type) {
            case ALARMS_UNAVAILABLE:
                return createAlarmBuilder(context, "errors", type);
            case SIGNAL_LOSS:
                return createAlarmBuilder(context, "signalLossAlarm", type);
            case FIX_LOW_GLUCOSE:
                if (AlarmUtilsKt.isFixedLowAlarmEnabled(this)) {
                    return createAlarmBuilder(context, "fixedLowGlucoseAlarm", type);
                }
                return createAlarmBuilder(context, "lowGlucoseAlarm", type);
            case LOW_GLUCOSE:
                return createAlarmBuilder(context, "lowGlucoseAlarm", type);
            case HIGH_GLUCOSE:
                return createAlarmBuilder(context, "highGlucoseAlarm", type);
            default:
                return createAlarmBuilder(context, "scheduledReminders", type);
        }
    }

    /**
     * Builds the base that every alarm notification shares: channel, alarm icon, priority, tap
     * target, re-alerting and the vibration pattern from AlarmChannels. Only the tap target
     * depends on the type. ALARMS_UNAVAILABLE opens the alarm tutorial screen, and every other
     * type sends an ALARM_TAPPED broadcast. Callers then override the icon, sound, flags and
     * texts.
     */
    public final NotificationBuilder createAlarmBuilder(Context context, String channelId, GlucoseAlarmType type) {
        NotificationBuilder builder = new ContentTextBuilder(context, channelId);
        builder.notification.icon = R.drawable.ic_stat_notify_alarm_grey;
        builder.priority = 4;
        PendingIntent pendingIntent;
        if (type == GlucoseAlarmType.ALARMS_UNAVAILABLE) {
            Intent tutorial = new Intent(context, AlarmTutorialActivity.class);

            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
            // FLAG_ACTIVITY_NEW_TASK is set because the tutorial can be started from outside any
            // activity, through the notification.
            tutorial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            tutorial.setExtrasClassLoader(GlucoseAlarmService.class.getClassLoader());
            tutorial.putExtra("com.freestylelibre2.app.ca.extras.NOTIFICATION_TYPE", type.value);
            // An Intent built with a class already has a component, so the package manager lookup
            // only runs when none is set. If the lookup also returns null, the parent stack is
            // skipped instead of failing.
            ComponentName component = tutorial.getComponent();
            if (component == null) {
                component = tutorial.resolveActivity(taskStackBuilder.context.getPackageManager());
            }
            if (component != null) {
                taskStackBuilder.addParentStack(component);
            }
            taskStackBuilder.addNextIntent(tutorial);

            // getActivities needs at least one intent, so an empty stack throws here instead of
            // producing a PendingIntent.
            if (taskStackBuilder.intents.isEmpty()) {
                throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");
            } else {
                // The first intent is copied before flags are added, so the intent held by the
                // stack builder stays as it was. NEW_TASK with CLEAR_TASK wipes any existing task
                // so the stack starts fresh, and TASK_ON_HOME puts Home behind it for back
                // navigation.
                Intent[] intents = (Intent[]) taskStackBuilder.intents.toArray(new Intent[taskStackBuilder.intents.size()]);
                intents[0] = new Intent(intents[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                // getActivities starts the whole array, with the last intent on top. The fixed
                // request code 0 with FLAG_UPDATE_CURRENT means a later call reuses the same
                // PendingIntent and refreshes its extras.
                pendingIntent = PendingIntent.getActivities(taskStackBuilder.context, 0, intents, PendingIntent.FLAG_UPDATE_CURRENT, null);
            }
        } else {
            // taps on regular alarms are reported through the action receiver
            Intent tapIntent = new Intent(context, AlarmActionReceiver.class);
            tapIntent.putExtra("com.freestylelibre2.app.ca.extras.NOTIFICATION_TYPE", type.value);
            tapIntent.setAction("com.freestylelibre2.app.ca.action.ALARM_TAPPED");
            // The type is the request code: extras are not part of a PendingIntent's identity,
            // so types shown side by side keep their own intents.
            pendingIntent = PendingIntent.getBroadcast(context, type.value, tapIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        builder.contentIntent = pendingIntent;
        // Clearing FLAG_ONLY_ALERT_ONCE makes a repost under the same tag and id sound and vibrate
        // again. The ALARMS_UNAVAILABLE path sets the flag back to true.
        builder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, false);
        builder.notification.vibrate = AlarmChannels.vibrationPattern;
        return builder;
    }

    /**
     * Builds a service intent carrying the ALARM_CLEARED action and the type extra, the same pair
     * that getClearedPendingIntent sends to the receiver. It is handed to this service through
     * enqueueWork.
     */
    public static Intent createClearedIntent(Context context, GlucoseAlarmType alarmType) {
        Intent intent = new Intent(context, GlucoseAlarmService.class);
        intent.setAction("com.freestylelibre2.app.ca.action.ALARM_CLEARED");
        intent.putExtra("com.freestylelibre2.app.ca.extras.NOTIFICATION_TYPE", alarmType.value);
        return intent;
    }

    /**
     * Used as each notification's deleteIntent, so it is sent when the notification is cleared. It
     * shares the request code type.value with the dismiss broadcast. The different action still
     * makes the two distinct PendingIntents, and FLAG_UPDATE_CURRENT only refreshes the extras of
     * an existing match.
     */
    public static PendingIntent getClearedPendingIntent(Context context, GlucoseAlarmType alarmType) {
        Intent intent = new Intent(context, AlarmActionReceiver.class);
        intent.putExtra("com.freestylelibre2.app.ca.extras.NOTIFICATION_TYPE", alarmType.value);
        intent.setAction("com.freestylelibre2.app.ca.action.ALARM_CLEARED");
        return PendingIntent.getBroadcast(context, alarmType.value, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Sent by the dismiss action button. Because the request code is the type value, there is one
     * such PendingIntent per type.
     */
    public static PendingIntent getDismissedPendingIntent(Context context, GlucoseAlarmType alarmType) {
        Intent intent = new Intent(context, AlarmActionReceiver.class);
        intent.putExtra("com.freestylelibre2.app.ca.extras.NOTIFICATION_TYPE", alarmType.value);
        intent.setAction("com.freestylelibre2.app.ca.action.ALARM_DISMISSED");
        return PendingIntent.getBroadcast(context, alarmType.value, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * All work for this service goes through this class with the fixed value 1005. The intent is
     * passed on unchanged and is read back in onHandleIntent.
     */
    public static void enqueueWork(Context context, Intent work) {
        BackgroundIntentService.enqueueWork(context, GlucoseAlarmService.class, 1005, work);
    }

    /**
     * Service-side counterpart of getDismissedPendingIntent, with the same action and type extra.
     */
    public static Intent createDismissedIntent(Context context, GlucoseAlarmType alarmType) {
        final Intent intent = new Intent(context, GlucoseAlarmService.class);
        intent.setAction("com.freestylelibre2.app.ca.action.ALARM_DISMISSED");
        intent.putExtra("com.freestylelibre2.app.ca.extras.NOTIFICATION_TYPE", alarmType.value);
        return intent;
    }

    /**
     * Service-side counterpart of the ALARM_TAPPED broadcast built in createAlarmBuilder.
     */
    public static Intent createTappedIntent(Context context, GlucoseAlarmType alarmType) {
        final Intent intent = new Intent(context, GlucoseAlarmService.class);
        intent.setAction("com.freestylelibre2.app.ca.action.ALARM_TAPPED");
        intent.putExtra("com.freestylelibre2.app.ca.extras.NOTIFICATION_TYPE", alarmType.value);
        return intent;
    }

    /**
     * Returns an intent without an action, so onHandleIntent returns right after fetching its
     * dependencies.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, GlucoseAlarmService.class);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // The dependencies are fetched before any check, so even intents that are ignored load
        // them. The alarm store comes from preferenceProvider and the alarms manager from
        // uploadHelperProvider.
        AppComponent appComponent = (AppComponent) App.appComponent;
        notificationManager = appComponent.notificationManagerProvider.get();
        alarmStore = appComponent.preferenceProvider.get();
        alarmController = appComponent.uploadHelperProvider.get();

        if (intent.getAction() == null) {
            return;
        }

        // -1 stands for no type. It is both the starting value and the getIntExtra default, so a
        // missing extra and an explicit -1 both end the call.
        int notificationType = -1;
        if (intent.getExtras() != null && intent.hasExtra("com.freestylelibre2.app.ca.extras.NOTIFICATION_TYPE")) {
            notificationType = intent.getIntExtra("com.freestylelibre2.app.ca.extras.NOTIFICATION_TYPE", -1);
        }

        if (notificationType == -1) {
            return;
        }

        // Turns the int written from type.value back into the enum.
        GlucoseAlarmType glucoseAlarmType = GlucoseAlarmType.fromValue(notificationType);

        // unknown notification type
        if (glucoseAlarmType == null) return;

        Logger.Logger.d("XXX Processing " + intent.getAction() + " -> " + glucoseAlarmType.name());

        // A switch on a String compares with equals, so an action not listed below falls to the
        // default case and does nothing.
        switch (intent.getAction()) {
            case "com.freestylelibre2.app.ca.action.CLEAR_ALARM":
                // clear notification alarms
                notificationManager.cancel(notificationTags.get(glucoseAlarmType), 12);
                break;
            case "com.freestylelibre2.app.ca.action.ALARM_TRIGGERED":
                // a new alarm was triggered
                Notification notification;
                // Every case starts from createBuilder. Each then adds a deleteIntent that sends
                // ALARM_CLEARED, the ticker, title and text, FLAG_AUTO_CANCEL so a tap removes the
                // notification, and a type-specific sound. All but ALARMS_UNAVAILABLE also get a
                // dismiss action button that sends ALARM_DISMISSED.
                switch (glucoseAlarmType) {
                    case ALARMS_UNAVAILABLE:
                        // ALARMS_UNAVAILABLE gets no dismiss button. Its sound depends only on the
                        // package name, while the other sounds are looked up through the alarms
                        // manager as well.
                        PendingIntent pendingIntent = getClearedPendingIntent(this, GlucoseAlarmType.ALARMS_UNAVAILABLE);
                        Uri errorSound = AlarmSounds.getErrorSound(getPackageName());
                        NotificationBuilder errorBuilder = createBuilder(this, GlucoseAlarmType.ALARMS_UNAVAILABLE);
                        errorBuilder.notification.deleteIntent = pendingIntent;
                        errorBuilder.setTicker(getString(R.string.alarms_unavailable_title));
                        errorBuilder.setContentTitle(getString(R.string.alarms_unavailable_title) + "  \u26A0\uFE0F");
                        errorBuilder = errorBuilder.setContentText(getString(R.string.alarms_unavailable_msg7));
                        errorBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                        errorBuilder.priority = 4;
                        errorBuilder.setSound(errorSound);
                        errorBuilder.notification.icon = R.drawable.ic_stat_notify_unavailable_grey;
                        // Assigning channelId after createBuilder replaces the channel it chose;
                        // the alarms below keep the channel createBuilder chose for their type.
                        errorBuilder.channelId = "errors";
                        // With FLAG_ONLY_ALERT_ONCE set, reposting this error while it is still
                        // showing stays silent, unlike the glucose alarms, whose base clears the
                        // flag.
                        errorBuilder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
                        notification = errorBuilder.build();
                        break;
                    case SIGNAL_LOSS:
                        PendingIntent signalLossDeletePendingIntent = getClearedPendingIntent(this, GlucoseAlarmType.SIGNAL_LOSS);
                        PendingIntent signalLossPendingIntent = getDismissedPendingIntent(this, GlucoseAlarmType.SIGNAL_LOSS);

                        NotificationCompat.Action signalLossAction =
                                new NotificationCompat.Action.Builder(
                                        R.drawable.delete_icon,
                                        getString(R.string.dismiss_3d),
                                        signalLossPendingIntent).build();

                        Uri signalSound = AlarmSounds.getSignalLossSound(alarmController, getPackageName());

                        NotificationBuilder signalLossBuilder = createBuilder(this, GlucoseAlarmType.SIGNAL_LOSS);
                        signalLossBuilder.notification.deleteIntent = signalLossDeletePendingIntent;
                        signalLossBuilder.setTicker(getString(R.string.alarm_signal_loss));
                        signalLossBuilder.setContentTitle(getString(R.string.alarm_signal_loss) + "  \u26A0\uFE0F");
                        signalLossBuilder = signalLossBuilder.setContentText(getString(R.string.signal_loss_msg));
                        signalLossBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                        signalLossBuilder.priority = 4;
                        signalLossBuilder.actions.add(signalLossAction);
                        signalLossBuilder.setSound(signalSound);
                        signalLossBuilder.tag = "signalLossAlarm";
                        // Signal loss swaps in its own icon. The fixed low, low and high alarms
                        // keep the alarm icon set in createAlarmBuilder.
                        signalLossBuilder.notification.icon = R.drawable.ic_stat_notify_unavailable_grey_red;
                        notification = signalLossBuilder.build();
                        break;
                    // Fixed low and plain low share the dismiss_alarm text but differ in title,
                    // sound and builder tag. Their channels were already chosen in createBuilder.
                    case FIX_LOW_GLUCOSE:
                        PendingIntent fixLowDeleteIntent = getClearedPendingIntent(this, GlucoseAlarmType.FIX_LOW_GLUCOSE);
                        PendingIntent fixLowDismissIntent = getDismissedPendingIntent(this, GlucoseAlarmType.FIX_LOW_GLUCOSE);
                        NotificationCompat.Action fixLowAction =
                                new NotificationCompat.Action.Builder(
                                        R.drawable.delete_icon,
                                        getString(R.string.dismiss_3d),
                                        fixLowDismissIntent
                                ).build();
                        Uri fixLowGlucoseSound = AlarmSounds.getFixLowGlucoseSound(alarmController, getPackageName());

                        NotificationBuilder fixLowGlucoseBuilder = createBuilder(this, GlucoseAlarmType.FIX_LOW_GLUCOSE);
                        fixLowGlucoseBuilder.notification.deleteIntent = fixLowDeleteIntent;
                        fixLowGlucoseBuilder.setTicker(getString(R.string.alarm_serious_low_glucose));
                        fixLowGlucoseBuilder.setContentTitle(getString(R.string.alarm_serious_low_glucose) + "  \u26A0\uFE0F");
                        fixLowGlucoseBuilder = fixLowGlucoseBuilder.setContentText(getString(R.string.dismiss_alarm));
                        fixLowGlucoseBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                        fixLowGlucoseBuilder.priority = 4;
                        fixLowGlucoseBuilder.setSound(fixLowGlucoseSound);
                        fixLowGlucoseBuilder.actions.add(fixLowAction);
                        fixLowGlucoseBuilder.tag = "fixedLowGlucoseAlarm";
                        notification = fixLowGlucoseBuilder.build();
                        break;

                    case LOW_GLUCOSE:
                        PendingIntent lowDeleteIntent = getClearedPendingIntent(this, GlucoseAlarmType.LOW_GLUCOSE);
                        PendingIntent lowDismissIntent = getDismissedPendingIntent(this, GlucoseAlarmType.LOW_GLUCOSE);
                        NotificationCompat.Action lowAction =
                                new NotificationCompat.Action.Builder(
                                        R.drawable.delete_icon,
                                        getString(R.string.dismiss_3d),
                                        lowDismissIntent)
                                        .build();
                        Uri lowSound = AlarmSounds.getLowGlucoseSound(alarmController, getPackageName());

                        NotificationBuilder lowBuilder = createBuilder(this, GlucoseAlarmType.LOW_GLUCOSE);
                        lowBuilder.notification.deleteIntent = lowDeleteIntent;
                        lowBuilder.setTicker(getString(R.string.alarm_low_glucose));
                        lowBuilder.setContentTitle(getString(R.string.alarm_low_glucose) + "  \u26A0\uFE0F");
                        lowBuilder = lowBuilder.setContentText(getString(R.string.dismiss_alarm));
                        lowBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                        lowBuilder.priority = 4;
                        lowBuilder.setSound(lowSound);
                        lowBuilder.actions.add(lowAction);
                        lowBuilder.tag = "lowGlucoseAlarm";
                        notification = lowBuilder.build();
                        break;

                    case HIGH_GLUCOSE:
                        Uri highSound = AlarmSounds.getHighGlucoseSound(alarmController, getPackageName());
                        PendingIntent highDeleteIntent = getClearedPendingIntent(this, GlucoseAlarmType.HIGH_GLUCOSE);
                        PendingIntent highDismissIntent = getDismissedPendingIntent(this, GlucoseAlarmType.HIGH_GLUCOSE);
                        NotificationCompat.Action highAction =
                                new NotificationCompat.Action.Builder(
                                        R.drawable.delete_icon,
                                        getString(R.string.dismiss_3d),
                                        highDismissIntent)
                                        .build();

                        NotificationBuilder highBuilder = createBuilder(this, GlucoseAlarmType.HIGH_GLUCOSE);
                        highBuilder.notification.deleteIntent = highDeleteIntent;
                        highBuilder.setTicker(getString(R.string.alarm_high_glucose));
                        highBuilder.setContentTitle(getString(R.string.alarm_high_glucose) + "  \u26A0\uFE0F");
                        highBuilder = highBuilder.setContentText(getString(R.string.dismiss_alarm));
                        highBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                        highBuilder.priority = 4;
                        highBuilder.setSound(highSound);
                        highBuilder.actions.add(highAction);
                        highBuilder.tag = "highGlucoseAlarm";
                        notification = highBuilder.build();
                        break;
                    default:
                        notification = null;
                        break;
                }
                // Posting under the type's tag with id 12 replaces any earlier notification of the
                // same type and leaves the other types in place.
                notificationManager.notify(notificationTags.get(glucoseAlarmType), 12, notification);
                break;
            case "com.freestylelibre2.app.ca.action.ALARM_DISMISSED":
                // the alarm was actually dismissed by the user
                switch (glucoseAlarmType) {
                    case HIGH_GLUCOSE:
                        ((FslEventBundle) ((Analytics) alarmStore).createEvent("dismissedHighGlucoseAlarmNotification")).dispatch();
                        break;
                    case LOW_GLUCOSE:
                        ((FslEventBundle) ((Analytics) alarmStore).createEvent("dismissedLowGlucoseAlarmNotification")).dispatch();
                        break;
                    case FIX_LOW_GLUCOSE:
                        ((FslEventBundle) ((Analytics) alarmStore).createEvent("dismissedFixLowGlucoseAlarmNotification")).dispatch();
                        break;
                    case SIGNAL_LOSS:
                        ((FslEventBundle) ((Analytics) alarmStore).createEvent("dismissedSignalLossGlucoseAlarmNotification")).dispatch();
                        break;
                    default:
                        break;
                }
                final AlarmsManager uploadState = alarmController;
                // The dismissal starts from a fresh state entity and ends with its upload. The
                // signal-loss flags are set in between, and presentAlarm (which opens the dismiss
                // period) and the upload share one timestamp.
                uploadState.episodeTracker.resetAlarmStateEntity(uploadState.now());
                // For signal loss, the static shared state is marked as dismissed by the user,
                // with the episode still ongoing and not cleared. These flags are written on top
                // of the entity just reset, so the upload carries them.
                if (glucoseAlarmType.equals(GlucoseAlarmType.SIGNAL_LOSS)) {
                    AlarmsStateEntity alarmsState = AlarmsManager.alarmsState;
                    alarmsState.isSignalLossAlarmUserDismissed = true;
                    alarmsState.isSignalLossEpisodeOngoing = true;
                    alarmsState.isSignalLossAlarmCleared = false;
                }
                final long now = uploadState.now();
                uploadState.episodeTracker.presentAlarm(glucoseAlarmType, now);
                uploadState.episodeTracker.uploadAlarmsStateIfNeeded(now);
                break;
            case "com.freestylelibre2.app.ca.action.ALARM_TAPPED":
                // notified user tapped the alarm notification
                alarmController.episodeTracker.clearAlarm(glucoseAlarmType, alarmController.now(), true);
                break;
            case "com.freestylelibre2.app.ca.action.ALARM_CLEARED":
                // the notification itself was swiped away
                alarmController.episodeTracker.clearAlarm(glucoseAlarmType, alarmController.now(), true);
                break;
            default:
                break;
        }
    }
}

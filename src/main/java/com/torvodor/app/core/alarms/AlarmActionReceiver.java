/*
 * Turns alarm notification actions into GlucoseAlarmService work. A tap also opens HomeActivity
 * with the alarm type attached.
 */
package com.torvodor.app.core.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvodor.app.services.GlucoseAlarmService;
import com.torvodor.app.ui.HomeActivity;

import unnamed.GlucoseAlarmType;

public class AlarmActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        if (action == null) {
            return;
        }

        // -1 means the extra is missing; such broadcasts, and those with no action, are ignored.
        final int notificationType = intent.getIntExtra("com.freestylelibre2.app.ca.extras.NOTIFICATION_TYPE", -1);
        if (notificationType == -1) {
            return;
        }
        // The same alarm type goes into the service intent and, for taps, is sent on to
        // HomeActivity as its int value.
        final GlucoseAlarmType alarmType = GlucoseAlarmType.fromValue(notificationType);

        // Actions other than these three fall through and do nothing.
        switch (action) {
            case "com.freestylelibre2.app.ca.action.ALARM_DISMISSED":
                GlucoseAlarmService.enqueueWork(context, GlucoseAlarmService.createDismissedIntent(context, alarmType));
                break;
            case "com.freestylelibre2.app.ca.action.ALARM_CLEARED":
                GlucoseAlarmService.enqueueWork(context, GlucoseAlarmService.createClearedIntent(context, alarmType));
                break;
            case "com.freestylelibre2.app.ca.action.ALARM_TAPPED":
                GlucoseAlarmService.enqueueWork(context, GlucoseAlarmService.createTappedIntent(context, alarmType));
                final Intent intent2 = new Intent(context, HomeActivity.class);
                // NEW_TASK is needed when starting from a receiver context; the clear flags
                // replace any existing task with a fresh HomeActivity.
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent2.putExtra("com.freestylelibre2.app.ca.extras.NOTIFICATION_TYPE", alarmType.value);
                context.startActivity(intent2);
                break;
        }
    }

}

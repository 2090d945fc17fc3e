/*
 * Forwards each received broadcast to ReminderService as queued background work.
 */
package com.torvodor.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvodor.app.services.ReminderService;

public class ReminderStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A fresh intent from newIntent is used, so only the broadcast's action is passed on, not
        // its extras.
        Intent serviceIntent = ReminderService.newIntent(context)
                .setAction(action);
        ReminderService.enqueueWork(context, serviceIntent);
    }

}

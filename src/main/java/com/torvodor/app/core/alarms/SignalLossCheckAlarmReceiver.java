package com.torvodor.app.core.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlarmsManager;

public class SignalLossCheckAlarmReceiver extends BroadcastReceiver {
    public static final List<SignalLossCheckListener> listeners = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        for (SignalLossCheckListener listener : listeners) {
            AlarmsManager controller = (AlarmsManager) listener;
            // Every listener must be an AlarmsManager. The check runs on each controller's
            // episode tracker at that controller's current time.
            controller.episodeTracker.signalLossTimeTriggered(controller.now());
        }
    }

    public interface SignalLossCheckListener {
    }
}

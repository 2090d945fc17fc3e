package com.torvodor.app.core.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlarmsManager;
import unnamed.GlucoseAlarmController;

public class SignalLossAlarmsUnavailableReceiver extends BroadcastReceiver {
    public static final List<SignalLossAlarmsUnavailableListener> listeners = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every listener must be an AlarmsManager.
        for (SignalLossAlarmsUnavailableListener listener : listeners) {
            AlarmsManager alarmController = (AlarmsManager) listener;
            GlucoseAlarmController episodeTracker = alarmController.episodeTracker;
            // Availability (signal lost for too long) is worked out first, so the host's
            // listeners then read the new state. The tracker's host is also cast to AlarmsManager.
            episodeTracker.resetAlarmsAvailability(alarmController.now());
            ((AlarmsManager) episodeTracker.host).notifyListeners();
        }
    }

    public interface SignalLossAlarmsUnavailableListener {}
}

package com.torvodor.app.core.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlarmController;
import unnamed.GlucoseAlarmController;

public class SignalLossAlarmsUnavailableReceiver extends BroadcastReceiver {
    public static final List<SignalLossAlarmsUnavailableListener> listeners = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every listener must be an AlarmController.
        for (SignalLossAlarmsUnavailableListener listener : listeners) {
            AlarmController alarmController = (AlarmController) listener;
            GlucoseAlarmController episodeTracker = alarmController.episodeTracker;
            // The unavailable flag is set first, so the listener's updateSignalLossState then
            // reads the new state. The tracker's listener is also cast to AlarmController.
            episodeTracker.setSignalLossAlarmUnavailable(alarmController.now());
            ((AlarmController) episodeTracker.listener).updateSignalLossState();
        }
    }

    public interface SignalLossAlarmsUnavailableListener {}
}

package com.torvodor.app.core.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlarmsManager;

public class AutoClearanceCheckAlarmReceiver extends BroadcastReceiver {
    /**
     * The list is static and shared. Every entry is cast to AlarmsManager, so any other
     * implementation throws ClassCastException.
     */
    public static final List<AutoClearanceListener> listeners = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        for (AutoClearanceListener listener : listeners) {
            AlarmsManager controller = (AlarmsManager) listener;
            // Uses each controller's own current time.
            controller.episodeTracker.clearPresentedGlucoseAlarm(controller.now());
        }
    }

    public interface AutoClearanceListener {
    }
}

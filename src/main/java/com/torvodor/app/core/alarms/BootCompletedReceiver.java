package com.torvodor.app.core.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlarmsManager;

public class BootCompletedReceiver extends BroadcastReceiver {
    public static final List<BootCompletedListener> listeners = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        // After boot, the signal loss timer is started if required, then active episodes are
        // restored. Both use the controller's current time, and every listener must be an
        // AlarmsManager.
        for (BootCompletedListener listener : listeners) {
            AlarmsManager controller = (AlarmsManager) listener;
            controller.episodeTracker.startSignalLossTimerIfRequired(controller.now());
            controller.episodeTracker.restoreActiveEpisodes(controller.now());
        }
    }

    public interface BootCompletedListener {
    }
}

/*
 * Forwards the sensor-expiry broadcast to every controller in a shared static listener list.
 */
package com.torvodor.app.core.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlarmsManager;

public class SensorExpireCheckAlarmReceiver extends BroadcastReceiver {
    /**
     * A static, shared list; this receiver only reads it, so listeners must be added elsewhere
     * before the broadcast arrives.
     */
    public static final List<SensorExpireListener> listeners = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every listener must be an AlarmsManager. Each one gets onSensorExpired.
        for (SensorExpireListener listener : listeners) {
            AlarmsManager alarmController = (AlarmsManager) listener;
            alarmController.onSensorExpired();
        }
    }

    public interface SensorExpireListener {
    }
}

/*
 * A deferred event-logging task that captures an event's origin, name, params, flags and optional
 * timestamp when it is built. When run, execute hands them, together with the resolved time, to
 * the event logger obtained from the owning AppMeasurementService.
 */
package unnamed;

import android.os.Bundle;

public final class LogEventTask extends AppMeasurementService.ConditionalPropertyCallback {
    public final Long timestamp;

    public final String origin;
    public final String eventName;
    public final Bundle params;
    public final boolean isRealtime;
    public final boolean isPersisted;

    public final AppMeasurementService appMeasurement;

    public LogEventTask(AppMeasurementService appMeasurement, Long timestamp, String origin,
                 String eventName, Bundle params, boolean isRealtime, boolean isPersisted) {
        // The superclass is an inner class of AppMeasurementService, so it must be constructed
        // through that instance.
        appMeasurement.super(true);
        this.appMeasurement = appMeasurement;
        this.timestamp = timestamp;
        this.origin = origin;
        this.eventName = eventName;
        this.params = params;
        this.isRealtime = isRealtime;
        this.isPersisted = isPersisted;
    }

    // Falls back to the task's creation time when no timestamp was given
    @Override
    public final void execute() {
        // createdTime is inherited from the superclass.
        long time = timestamp == null ? createdTime : timestamp;
        AppMeasurementService.getEventLogger(appMeasurement).logEvent(origin, eventName, params, isRealtime, isPersisted, time);
    }
}

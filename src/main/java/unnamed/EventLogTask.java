/*
 * Captures every argument of one Owner.logEvent call so the call can be handed to an executor or
 * thread and made later; run forwards the stored values unchanged and in constructor order.
 */
package unnamed;

import android.os.Bundle;

public final class EventLogTask implements Runnable {

    public final Owner sink;

    public final String eventName;

    public final String origin;

    public final long timestamp;

    public final Bundle params;

    public final boolean persistent;

    public final boolean realtimeFlag;

    public final boolean trusted;

    public final String appId;

    public EventLogTask(Owner sink, String name, String origin, long timestamp, Bundle params, boolean persistent,
            boolean realtimeFlag, boolean trusted, String appId) {
        this.sink = sink;
        this.eventName = name;
        this.origin = origin;
        this.timestamp = timestamp;
        this.params = params;
        this.persistent = persistent;
        this.realtimeFlag = realtimeFlag;
        this.trusted = trusted;
        this.appId = appId;
    }

    /**
     * Each run repeats the same call with the same Bundle instance, so running the task twice logs
     * the event twice.
     */
    @Override
    public final void run() {
        this.sink.logEvent(this.eventName, this.origin, this.timestamp, this.params, this.persistent, this.realtimeFlag, this.trusted, this.appId);
    }
}

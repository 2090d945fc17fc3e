/*
 * Holds one named analytics event and a Bundle that callers fill directly. dispatch passes the
 * name and the current bundle to the analytics event logger.
 */
package unnamed;

import android.os.Bundle;

/**
 * An analytics event and its parameters, sent through {@link Analytics}.
 */
public class FslEventBundle implements AlarmStore.EventListener {
    public final Analytics analytics;
    public final String eventName;
    /**
     * The bundle is not final, so it can be replaced before dispatch.
     */
    public Bundle bundle;


    public FslEventBundle(Analytics analytics, String eventName) {
        this.analytics = analytics;
        this.eventName = eventName;
        this.bundle = new Bundle();
    }

    public void dispatch() {
        analytics.eventLogger.logEvent(eventName, this.bundle);
    }

}

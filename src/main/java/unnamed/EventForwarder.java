/*
 * Forwards only events whose name is in the host's pending set. For each one it sends a bundle
 * holding the external event name under "events" to the host's callbacks, cast to
 * MeasurementClient, with code 2.
 */
package unnamed;

import android.os.Bundle;

public final class EventForwarder implements ClientContext.EventListener {
    public final ScopedListenerHolder host;

    public EventForwarder(ScopedListenerHolder host) {
        this.host = host;
    }

    @Override
    public final void onEvent(String str, String str2, Bundle bundle, long j) {
        if (!this.host.pending.contains(str2)) {
            return;
        }
        Bundle bundle2 = new Bundle();
        bundle2.putString("events", EventNames.toExternalName(str2));
        ((MeasurementClient) this.host.callbacks).dispatch(2, bundle2);
    }
}

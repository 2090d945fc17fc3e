/*
 * Registers a measurement event listener with the owning service once. execute looks for the
 * listener among the owner's stored (listener, wrapper) pairs by equals. On a match it reports the
 * duplicate and returns. Otherwise it wraps the listener, records the pair and registers the
 * wrapper with the measurement API.
 */
package unnamed;

import android.util.Pair;

public final class ListenerRegistration extends AppMeasurementService.ConditionalPropertyCallback {

    public final AppMeasurementService owner;
    public final MeasurementEventListener listener;

    public ListenerRegistration(AppMeasurementService owner, MeasurementEventListener listener) {
        owner.super(true);
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void execute() {
        for (int i = 0; i < AppMeasurementService.getListeners(owner).size(); i++) {
            if (listener.equals(((Pair) AppMeasurementService.getListeners(owner).get(i)).first)) {
                AppMeasurementService.onListenerAlreadyRegistered(owner);
                return;
            }
        }
        AppMeasurementService.EventListenerWrapper wrapper = new AppMeasurementService.EventListenerWrapper(listener);
        // The pair is recorded before registration so a later lookup can map the listener back to
        // its wrapper.
        AppMeasurementService.getListeners(owner).add(new Pair<>(listener, wrapper));
        AppMeasurementService.getMeasurementApi(owner).registerOnMeasurementEventListener(wrapper);
    }
}

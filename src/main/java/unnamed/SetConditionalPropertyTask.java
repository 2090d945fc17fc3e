/*
 * Deferred call run by the owning AppMeasurementService. It passes the stored bundle and the
 * callback's inherited timestamp to the service's measurement object as a conditional user
 * property.
 */
package unnamed;

import android.os.Bundle;

/**
 Sets a conditional user property from the given bundle.
 */
public final class SetConditionalPropertyTask extends AppMeasurementService.ConditionalPropertyCallback {
    public final AppMeasurementService service;
    public final Bundle params;

    public SetConditionalPropertyTask(AppMeasurementService service, Bundle bundle) {
        service.super(true);
        this.service = service;
        this.params = bundle;
    }

    @Override // AppMeasurementService.ConditionalPropertyCallback
    public final void runOnService() {
        AppMeasurementService.getMeasurement(service).setConditionalUserProperty(params, this.timestamp);
    }
}

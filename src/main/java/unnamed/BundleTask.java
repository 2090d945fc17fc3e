/*
 * Runnable that asks the service client for a data bundle on behalf of a listener. It first checks
 * that it runs on the worker thread and that the client is initialized, then checks the service
 * version. A nonzero version-check result logs a warning and answers the listener at once with an
 * empty byte array. Otherwise the real fetch is queued as a FetchBundleTask that carries the
 * request, app id and listener.
 */
package unnamed;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class BundleTask implements Runnable {

    public final AppMeasurementDynamiteService service;
    public final BundleReceiver listener;
    public final BundleRequest request;
    public final String appId;

    public BundleTask(AppMeasurementDynamiteService service, BundleReceiver listener, BundleRequest request, String appId) {
        this.service = service;
        this.listener = listener;
        this.request = request;
        this.appId = appId;
    }

    @Override
    public final void run() {
        ServiceUtils measurement = service.zza.getServiceClient();
        BundleReceiver listener = this.listener;
        BundleRequest request = this.request;
        String appId = this.appId;
        measurement.checkOnWorkerThread();
        measurement.checkInitialized();
        if (measurement.getUtils().checkServiceVersion(12451000) !=
                0) {
            measurement.getLog().warning.logMessage(
                    "Not bundling data. Service unavailable or out of date");
            measurement.getUtils().sendBundle(listener, new byte[0]);
            return;
        }
        measurement.execute(new FetchBundleTask(measurement, request, appId, listener));
    }
}

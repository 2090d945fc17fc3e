/*
 * Runnable that, when run, has ServiceUtils.handleServiceComponent act on the
 * AppMeasurementService component of the runtime context, reached through holder, service and
 * runtime.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;

public final class ServiceStarterTask implements Runnable {
    public final ServiceOwner holder;

    public ServiceStarterTask(ServiceOwner serviceInfo) {
        this.holder = serviceInfo;
    }

    @Override
    public final void run() {
        ServiceUtils service = this.holder.service;
        MeasurementRuntime runtime = service.runtime;
        Context context = runtime.context;
        ServiceUtils.handleServiceComponent(service, new ComponentName(context, "com.google.android.gms.measurement.AppMeasurementService"));
    }
}

// Stand-in for an internal of the advertising-id client library (no served library holds it under this name): only what AdvertisingIdStub uses.
package unnamed;

import android.os.IBinder;

/**
 * Proxy for a remote advertising-id service binder
 * (com.google.android.gms.ads.identifier.internal.IAdvertisingIdService).
 */
public final class AdvertisingIdProxy extends RemoteBinderProxy implements BinderInterface {
    public AdvertisingIdProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }
}

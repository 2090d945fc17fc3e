package unnamed;

import android.os.IBinder;

/**
 Binder proxy for the remote location callback interface.
 */
final public class LocationCallbackProxy extends RemoteBinderProxy implements RemoteService {
    /**
     * Binder descriptors must match the remote interface exactly, or calls are rejected.
     */
    public LocationCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.location.ILocationCallback");
    }
}

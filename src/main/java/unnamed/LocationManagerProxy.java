/*
 * A binder proxy that ties an IBinder to the location manager service interface descriptor held by
 * RemoteBinderProxy.
 */
package unnamed;

import android.os.IBinder;

public final class LocationManagerProxy extends RemoteBinderProxy implements RemoteInterface
{
    public LocationManagerProxy(IBinder binder)
    {
        super(binder, "com.google.android.gms.location.internal.IGoogleLocationManagerService");
    }
}

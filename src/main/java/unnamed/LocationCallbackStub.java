/*
 * Receiving side of a binder interface for location callbacks. asInterface turns a binder into a
 * local implementation or a remote proxy. dispatchTransaction decodes incoming calls by
 * transaction code.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

public abstract class LocationCallbackStub extends InterfaceStub implements RemoteService
{
    public static RemoteService asInterface(final IBinder binder) {
        // A null binder yields null rather than a proxy.
        if (binder == null) {
            return null;
        }
        // An object found locally lives in the same process, so it is returned directly and calls
        // skip parceling.
        final IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.location.ILocationCallback");
        if (queryLocalInterface instanceof RemoteService) {
            return (RemoteService)queryLocalInterface;
        }
        return new LocationCallbackProxy(binder);
    }
    
    @Override
    public final boolean dispatchTransaction(final int code, final Parcel data, final Parcel reply, final int flags) {
        // Code 1 carries a LocationResult and code 2 a LocationAvailability, each read with
        // readTypedObject.
        if (code == 1) {
            final LocationResult result = data.readTypedObject(LocationResult.CREATOR);
            final LocationCallbackReceiver receiver = (LocationCallbackReceiver) this;
            throw null;
        }
        if (code == 2) {
            final LocationAvailability availability = data.readTypedObject(LocationAvailability.CREATOR);
            final LocationCallbackReceiver receiver = (LocationCallbackReceiver) this;
            throw null;
        }
        // Returning false marks any other transaction code as unhandled.
        return false;
    }

    protected LocationCallbackStub() {
        super(null);
    }
}

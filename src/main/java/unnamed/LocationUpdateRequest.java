/*
 * Carries a versioned location request plus two optional callbacks across a binder boundary.
 * writeToParcel flattens the callbacks to their IBinders and writes the fields under ids 1 to 4,
 * and the constructor, given those binders, wraps them back into interfaces, leaving a field null
 * whenever its binder is null.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class LocationUpdateRequest extends AbstractSafeParcelable {

    public static final Parcelable.Creator<LocationUpdateRequest> CREATOR = new ConnectionRequestCreator();

    public int versionCode;

    public ParcelableRequest locationRequest;

    public LocationListenerInterface listener;

    public FusedLocationCallbackInterface fusedCallback;

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // iBinder stays null unless a fused callback is set, so a missing callback is written as a
        // null binder.
        IBinder iBinder = null;
        int start = JsonUtils.beginObjectHeader(parcel);
        JsonUtils.writeInt(parcel, 1, this.versionCode);
        JsonUtils.writeParcelable(parcel, 2, this.locationRequest, i, false);
        // The listener is sent as its binder, or null, under id 3; these ids must match what
        // CREATOR reads.
        JsonUtils.writeIBinder(parcel, 3, this.listener == null ? null : this.listener.asBinder(), false);
        if (this.fusedCallback != null) {
            iBinder = this.fusedCallback.asBinder();
        }
        JsonUtils.writeIBinder(parcel, 4, iBinder, false);
        JsonUtils.finishObjectHeader(parcel, start);
    }

    public LocationUpdateRequest(int versionCode, ParcelableRequest locationRequest, IBinder iBinder,
                                 IBinder iBinder2) {
        this.versionCode = versionCode;
        this.locationRequest = locationRequest;
        FusedLocationCallbackInterface callback = null;
        // The listener binder goes through LocationListenerStub.asInterface, while the callback
        // below checks for a local object itself and wraps a remote binder in
        // FusedLocationCallbackProxy.
        this.listener = iBinder == null ? null : LocationListenerStub.asInterface(iBinder);
        if (iBinder2 != null) {
            // Use the local implementation when the binder lives in this process.
            IInterface queryLocalInterface = iBinder2.queryLocalInterface(
                    "com.google.android.gms.location.internal.IFusedLocationProviderCallback");
            callback = queryLocalInterface instanceof FusedLocationCallbackInterface
                    ? (FusedLocationCallbackInterface) queryLocalInterface
                    : new FusedLocationCallbackProxy(iBinder2);
        }
        this.fusedCallback = callback;
    }

}

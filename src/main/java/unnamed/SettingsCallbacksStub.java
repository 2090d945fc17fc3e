/*
 * Receives the location-settings callback transaction and hands its result to the pending result
 * holder. The holder is cleared afterwards.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder;
import com.google.android.gms.location.LocationSettingsResult;

public abstract class SettingsCallbacksStub extends InterfaceStub implements RemoteInterfaceOne {

    public SettingsCallbacksStub() {
        // This descriptor names the remote interface these transactions belong to.
        super("com.google.android.gms.location.internal.ISettingsCallbacks");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Code 1 is the only transaction handled; all other codes return false.
        if (code == 1) {
            LocationSettingsResult request = data.readTypedObject(LocationSettingsResult.CREATOR);
            // The cast means every concrete subclass must be a NonNullListenerHolder.
            NonNullListenerHolder holder = (NonNullListenerHolder) this;
            ((ResultHolder) holder.listener).setResult(request);
            // The listener is cleared after the result is set, so a second transaction with code 1
            // would hit a null listener.
            holder.listener = null;

            return true;
        } else {
            return false;
        }
    }
}

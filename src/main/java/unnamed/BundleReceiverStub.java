/*
 * Receives a Bundle over Binder. dispatchTransaction handles transaction code 1 by unpacking a
 * Bundle and passing it to receiveBundle; every other code returns false, and the interface
 * descriptor string goes to the base constructor.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;

public abstract class BundleReceiverStub extends RemoteInterfaceStub implements BundleReceiver {

    public BundleReceiverStub() {
        super("com.google.android.gms.measurement.api.internal.IBundleReceiver");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 1:
                // readTypedObject gives null when the sender wrote a null marker. The cast below
                // means any concrete subclass must be a BundleReceiverImpl, or a
                // ClassCastException results.
                Bundle bundle = data.readTypedObject(Bundle.CREATOR);
                ((BundleReceiverImpl) this).receiveBundle(bundle);
                reply.writeNoException();
                return true;

            default:
                return false;
        }
    }
}

/*
 * Binder stub that registers itself under the given descriptor and routes incoming calls. Codes
 * above the user range go to Binder's default handling. Other codes must carry this interface's
 * token and then go to dispatchTransaction.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteInterfaceStub extends Binder implements IInterface {

    public RemoteInterfaceStub(String descriptor) {
        this.attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean accepted;

        // codes above the user transaction range are handled by Binder itself
        if (code > 0xffffff) {
            accepted = super.onTransact(code, data, reply, flags);
        } else {
            // enforceInterface rejects a parcel whose interface token differs from this stub's
            // descriptor, before any handling takes place.
            data.enforceInterface(getInterfaceDescriptor());
            accepted = false;
        }

        if (accepted) {
            return true;
        }

        // Reached for user codes and also for system codes that Binder's default handling did not
        // accept.
        return dispatchTransaction(code, data, reply, flags);
    }

    public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        throw null;
    }

}

/*
 * Helper for Binder client calls. createRequestParcel starts a request parcel stamped with the
 * interface descriptor, and transactAndRead sends it, checks the reply for an exception written by
 * the remote side, and returns the reply. The request parcel is recycled by transactAndRead in
 * every case, while the caller owns the returned reply and must recycle it.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteBinderProxy implements IInterface {
    public final IBinder binder;
    public final String descriptor;

    public RemoteBinderProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    public final Parcel createRequestParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.descriptor);
        return parcel;
    }

    public final Parcel transactAndRead(int transaction, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(transaction, data, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            // Recycles the reply before rethrowing, since the caller never receives it on this
            // path.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }
}

package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base binder stub that hands transactions to {@link #dispatchTransaction}.
 */
public class InterfaceStub extends Binder implements IInterface {
	/**
	 * Constructs a new stub under the given type identification descriptor.
	 *
	 * @param descriptor String identifying the interface type to stub.
	 */
	public InterfaceStub(String descriptor) {
		this.attachInterface(this, descriptor);
	}

	/**
	 * Dispatches the given transaction.
	 *
	 * @param i Transaction code.
	 * @param data Parcel with the incoming payload.
	 * @param reply Parcel where results should be written.
	 * @param flags Transaction flags.
	 *
	 * @return whether the transaction was handled.
	 */
	public boolean dispatchTransaction(int i, Parcel data, Parcel reply, int flags) {
		throw null;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int i, Parcel data, Parcel reply, int flags) throws RemoteException {
		boolean handled;
		if(i > 16777215) {
			handled = super.onTransact(i, data, reply, flags);
		} else {
			data.enforceInterface(this.getInterfaceDescriptor());
			handled = false;
		}

		return handled ? true : this.dispatchTransaction(i, data, reply, flags);
	}
}

package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * The earlier app's data migration service as MigrationServiceConnection binds it: it hands over
 * that app's databases by file name. A service returns a Stub from onBind; asInterface finds the
 * Stub behind a binder of this process, and a Proxy that calls a binder of another process.
 */
public interface IDataMigrationService extends IInterface
{
    /**
     * @return the earlier app's database of this file name, open for reading, or null where it has none
     */
    ParcelFileDescriptor getDatabase(String name) throws RemoteException;

    abstract class Stub extends Binder implements IDataMigrationService
    {
        private static final String DESCRIPTOR = "unnamed.IDataMigrationService";

        public Stub()
        {
            attachInterface(this, DESCRIPTOR);
        }

        private static final int TRANSACTION_getDatabase = FIRST_CALL_TRANSACTION;

        public static IDataMigrationService asInterface(IBinder binder)
        {
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDataMigrationService ? (IDataMigrationService) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            if (code != TRANSACTION_getDatabase) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            ParcelFileDescriptor database = getDatabase(data.readString());
            reply.writeNoException();
            reply.writeTypedObject(database, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            return true;
        }

        /** The service of another process, called through its binder. */
        private static final class Proxy implements IDataMigrationService
        {
            private final IBinder remote;

            Proxy(IBinder remote)
            {
                this.remote = remote;
            }

            @Override
            public ParcelFileDescriptor getDatabase(String name) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    remote.transact(TRANSACTION_getDatabase, data, reply, 0);
                    reply.readException();
                    return reply.readTypedObject(ParcelFileDescriptor.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder()
            {
                return remote;
            }
        }
    }
}

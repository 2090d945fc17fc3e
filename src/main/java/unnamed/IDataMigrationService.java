package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

/**
 * The earlier app's data migration service as MigrationServiceConnection binds it: it hands over
 * that app's databases by file name. A service returns a Stub from onBind; asInterface finds the
 * Stub behind a binder of this process (no proxy for a binder of another process is written).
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

        public static IDataMigrationService asInterface(IBinder binder)
        {
            return (IDataMigrationService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }
    }
}

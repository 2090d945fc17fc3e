/*
 * STAND-IN for the earlier app's data migration service, a service of another app that is not
 * installed here. A bound service whose binder (IDataMigrationService) hands over the database files
 * it was given, by file name, open for reading; a name it was not given answers null, and a file it
 * can't open fails the call. A test registers the binder under DataMigrationActivity's
 * LEGACY_MIGRATION_SERVICE (ShadowApplication.setComponentNameAndServiceForBindService).
 */
package standin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import unnamed.IDataMigrationService;

public class LegacyMigrationService extends Service {
    /** The earlier app's database files, by file name. */
    public final Map<String, File> databases = new HashMap<>();

    @Override
    public IBinder onBind(Intent intent) {
        return new IDataMigrationService.Stub() {
            @Override
            public ParcelFileDescriptor getDatabase(String name) throws RemoteException {
                File file = databases.get(name);
                try {
                    return file == null ? null : ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                } catch (FileNotFoundException e) {
                    throw new RemoteException(e.getMessage());
                }
            }
        };
    }
}

package com.torvodor.app.ui.common;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.torvodor.app.ui.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.disposables.Disposable;
import unnamed.IDataMigrationService;
import unnamed.MigrationServiceConnection;
import unnamed.SensorRepository;

/**
 * The step of the start-up routing that brings over data from an earlier installation: the earlier
 * app's migration service, where one is installed, hands over its databases. Its state
 * lives in the "DataMigrationActivityPrefs" preferences: "done" once the step has run,
 * "inProgress" while a migration runs (uploads wait for it) and "pending" while a started
 * migration has not finished (the sensor alarms wait for it). When the step is over it goes back
 * to the launcher, which routes on to the next screen.
 */
public class DataMigrationActivity extends Activity {

    public static final String PREFS_NAME = "DataMigrationActivityPrefs";
    public static final String KEY_DONE = "done";
    public static final String KEY_IN_PROGRESS = "inProgress";
    public static final String KEY_PENDING = "pending";
    /** Set on the intent that resumes a migration left unfinished. */
    public static final String EXTRA_PENDING_MIGRATION = "pendingMigration";
    /** The app's database file, the one a migration fills. */
    public static final String DATABASE_FILE_NAME = "apollo.db";
    /** The earlier app's migration service, which hands over that app's databases. */
    public static final ComponentName LEGACY_MIGRATION_SERVICE =
            new ComponentName("com.torvodor.legacy", "com.torvodor.legacy.DataMigrationService");

    /** Brings over the earlier app's data from its migration service; runs off the main thread. */
    public interface MigrationCallback {
        void migrate(IDataMigrationService service) throws RemoteException, IOException;
    }

    /** The running migration, disposed when the screen goes away. */
    public Disposable disposable;

    public static Intent createIntent(Context context) {
        return new Intent(context, DataMigrationActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Opens this step again to finish a migration that was started and not completed. */
    public static Intent createPendingMigrationIntent(Context context) {
        return createIntent(context).putExtra(EXTRA_PENDING_MIGRATION, true);
    }

    /**
     * The database file a migration writes into, in the app's files directory. Before it exists
     * (a fresh installation) the routing offers the migration.
     */
    public static File getLegacyDatabase(Context context) {
        return new File(context.getFilesDir(), DATABASE_FILE_NAME);
    }

    public static boolean hasPendingMigration(Context context) {
        return prefs(context).getBoolean(KEY_PENDING, false);
    }

    public static boolean isDataMigrationInProgress(Context context) {
        return prefs(context).getBoolean(KEY_IN_PROGRESS, false);
    }

    /** Keeps the running migration's subscription so that onDestroy can dispose it. */
    public static void setDisposable(DataMigrationActivity activity, Disposable disposable) {
        activity.disposable = disposable;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Where no earlier installation offers its data there is nothing to bring over: the step
        // is complete. Otherwise the connection runs the migration and completes the step.
        if (!bindService(new Intent().setComponent(LEGACY_MIGRATION_SERVICE),
                new MigrationServiceConnection(this, this::migrate), BIND_AUTO_CREATE)) {
            onMigrationComplete();
        }
    }

    /**
     * Writes the earlier app's databases where this app reads them: its own database and, where
     * the earlier app has one, the sensor database.
     */
    private void migrate(IDataMigrationService service) throws RemoteException, IOException {
        prefs(this).edit().putBoolean(KEY_IN_PROGRESS, true).putBoolean(KEY_PENDING, true).commit();
        copy(service.getDatabase(DATABASE_FILE_NAME), getLegacyDatabase(this));
        ParcelFileDescriptor sensorDatabase = service.getDatabase(SensorRepository.DATABASE_NAME);
        if (sensorDatabase != null) {
            copy(sensorDatabase, new File(getFilesDir(), SensorRepository.DATABASE_NAME));
        }
    }

    /** Writes over the file in place, so that a connection already open on it reads the new content. */
    private static void copy(ParcelFileDescriptor from, File to) throws IOException {
        try (InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(from);
             OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
        }
    }

    /** Records the step as done and hands back to the launcher's routing. */
    public void onMigrationComplete() {
        prefs(this).edit()
                .putBoolean(KEY_DONE, true)
                .putBoolean(KEY_IN_PROGRESS, false)
                .putBoolean(KEY_PENDING, false)
                .apply();
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }
}

package com.torvodor.app.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.torvodor.app.ui.SplashActivity;

import java.io.File;

import io.reactivex.disposables.Disposable;

/**
 * The step of the start-up routing that brings over data from an earlier installation. Its state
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
        // No earlier installation offers its data on this device, so there is nothing to bring
        // over: the step is complete.
        onMigrationComplete();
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

/*
 * Runs a data migration once the bound migration service connects. It shows a non-cancelable
 * loading dialog and calls the callback with the service interface on an io thread. Then, on the
 * main thread, it dismisses the dialog, unbinds the service and either reports completion or logs
 * the error and shows a dialog that closes the activity. The subscription is handed to the
 * activity through setDisposable.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.freestylelibre2.app.ca.R;
import com.torvodor.app.ui.common.DataMigrationActivity;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MigrationServiceConnection implements ServiceConnection
{
    public final DataMigrationActivity activity;
    public final DataMigrationActivity.MigrationCallback migrationCallback;

    public MigrationServiceConnection(DataMigrationActivity activity, DataMigrationActivity.MigrationCallback migrationCallback)
    {
        this.activity = activity;
        this.migrationCallback = migrationCallback;
    }

    @Override
    public void onServiceConnected(final ComponentName name, final IBinder service)
    {
        ProgressDialog progress = ProgressDialog.show(activity, null, activity.getString(R.string.loading), true);
        // Keeps the dialog up for the whole migration so it can't be dismissed while work is still
        // running.
        progress.setCancelable(false);

        DataMigrationActivity.setDisposable(activity, Observable
                .fromCallable(() -> {
                    // Runs on the io scheduler because of subscribeOn, keeping the migration off
                    // the main thread.
                    migrationCallback.migrate(IDataMigrationService.Stub.asInterface(service));
                    // The value is only a signal, and the success handler ignores it.
                    return true;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(progress::dismiss)
                .doFinally(() -> activity.unbindService(this))
                .subscribe(result -> activity.onMigrationComplete(), error -> {
                    // Both doFinally actions have already run or will run on this path too, so the
                    // service is unbound and the dialog dismissed on error as well.
                    Logger.DEFAULT.e(error, "Error migrating databases");
                    AlertDialogHelper.showDialogByResId(activity, 0, R.string.errorMsgUnexpected, 0,
                            (dialog, which) -> {
                        // Closing the activity is the only way out after a failed migration.
                        activity.finish();
                        return null;
                    })
                            .show();
                }));
    }

    /**
     * Unbinding and dialog cleanup already happen in the doFinally steps, so nothing is done here.
     */
    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        // Do nothing.
    }
}

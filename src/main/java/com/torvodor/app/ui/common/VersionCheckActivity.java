package com.torvodor.app.ui.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torvodor.app.R;
import com.torvodor.app.core.App;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import unnamed.AccountEvents;
import unnamed.AccountManagerImpl;
import unnamed.AppComponent;
import unnamed.Logger;

/**
 * The screen the start routing shows after the account server said this app version must be
 * updated: it asks the server again. If the server now accepts the version, the flag is cleared
 * and the start screen follows; if it still refuses, the user is told to update.
 */
public class VersionCheckActivity extends Activity {

    public Dialog dialog;
    public Disposable check;

    public static Intent createIntent(Context context) {
        return new Intent(context, VersionCheckActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        runCheck();
    }

    @Override
    protected void onDestroy() {
        if (check != null) {
            check.dispose();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /** Sends one version request; a status-37 answer keeps the update flag set. */
    public void runCheck() {
        ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage(getString(R.string.versionCheckInProgress));
        progress.setCancelable(false);
        progress.show();
        dialog = progress;

        AppComponent component = (AppComponent) App.appComponent;
        AccountManagerImpl accounts = component.accountManagerProvider.get();
        check = accounts.webApi.getVersion(accounts.domain, accounts.gateway)
                .map(accounts::processResponse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(accepted -> {
                    dialog.dismiss();
                    accounts.clearUpdateRequired(false);
                    startActivity(component.startIntentProvider.get());
                    finish();
                }, error -> {
                    dialog.dismiss();
                    Logger.d("Version check failed: " + error);
                    boolean updateRequired = AccountEvents.fromException(error) == AccountEvents.EventType.NS_INVALID_VERSION;
                    AlertDialog.Builder builder = new AlertDialog.Builder(this)
                            .setTitle(R.string.versionCheckTitle)
                            .setMessage(updateRequired ? R.string.versionUpdateRequired : R.string.versionCheckFailed)
                            .setCancelable(false)
                            .setNegativeButton(R.string.licenseCheckClose, (d, which) -> finish());
                    if (!updateRequired) {
                        builder.setPositiveButton(R.string.licenseCheckRetry, (d, which) -> runCheck());
                    }
                    dialog = builder.show();
                });
    }
}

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
import unnamed.AppComponent;
import unnamed.AppUtils;
import unnamed.ConfigKey;
import unnamed.LabelingManager;
import unnamed.Logger;

/**
 * The screen the start routing shows while no app configuration is stored: it downloads the
 * configuration of this app's major.minor version (as the labeling and manual are fetched) for
 * the user's country from the document server, stores it and goes on to the start screen. A
 * failed download offers a retry.
 */
public class AppConfigurationDownloadActivity extends Activity {

    public Dialog dialog;
    public Disposable download;

    public static Intent createIntent(Context context) {
        return new Intent(context, AppConfigurationDownloadActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startDownload();
    }

    @Override
    protected void onDestroy() {
        if (download != null) {
            download.dispose();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /** Fetches the configuration; on success stores it and moves on, on failure asks to retry. */
    public void startDownload() {
        ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage(getString(R.string.appConfigDownloadInProgress));
        progress.setCancelable(false);
        progress.show();
        dialog = progress;

        AppComponent component = (AppComponent) App.appComponent;
        LabelingManager labeling = (LabelingManager) component.provideAccountWebServiceProvider.get();
        String country = App.appState.getConfig(ConfigKey.CountryCode);
        download = component.remoteResourceStateTrackerProvider.get()
                .fetchConfig(AppUtils.getUrlAppName(), LabelingManager.majorMinorVersion, country)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(configuration -> {
                    dialog.dismiss();
                    labeling.setAppConfiguration(configuration);
                    startActivity(component.startIntentProvider.get());
                    finish();
                }, error -> {
                    dialog.dismiss();
                    Logger.d("App configuration download failed: " + error);
                    // An answer stored above that the start could not use is not kept: the next start downloads again.
                    labeling.getAppConfigurationPref().delete();
                    dialog = new AlertDialog.Builder(this)
                            .setTitle(R.string.appConfigDownloadTitle)
                            .setMessage(R.string.appConfigDownloadFailed)
                            .setCancelable(false)
                            .setPositiveButton(R.string.licenseCheckRetry, (d, which) -> startDownload())
                            .setNegativeButton(R.string.licenseCheckClose, (d, which) -> finish())
                            .show();
                });
    }
}

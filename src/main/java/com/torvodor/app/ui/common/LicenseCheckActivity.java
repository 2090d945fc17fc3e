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
import unnamed.AppComponent;
import unnamed.LicenseCheckRunnable2;
import unnamed.Logger;

/**
 * The screen the start routing shows while the licence is required: it runs the licence check
 * again behind a progress dialog. A pass clears the licence-required flag and goes on to the
 * start screen; a refusal or error shows a dialog to retry or close the app.
 */
public class LicenseCheckActivity extends Activity {

    /** Result of the last check: 0 passed, -1 failed, 1 while running. */
    public int resultCode = 1;
    public Throwable failure;
    public Dialog dialog;
    public Disposable check;

    public static Intent createIntent(Context context) {
        return new Intent(context, LicenseCheckActivity.class);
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

    /** Starts one licence check; its outcome is handled by LicenseCheckRunnable2 on the main thread. */
    public void runCheck() {
        resultCode = 1;
        failure = null;
        ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage(getString(R.string.licenseCheckInProgress));
        progress.setCancelable(false);
        progress.show();
        dialog = progress;
        AppComponent component = (AppComponent) App.appComponent;
        check = component.appModule.createAgreementStream()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    resultCode = 0;
                    new LicenseCheckRunnable2(this).run();
                }, error -> {
                    resultCode = -1;
                    failure = error;
                    new LicenseCheckRunnable2(this).run();
                });
    }

    public static Dialog getDialog(LicenseCheckActivity activity) {
        return activity.dialog;
    }

    public static int getResultCode(LicenseCheckActivity activity) {
        return activity.resultCode;
    }

    public static Throwable getFailure(LicenseCheckActivity activity) {
        return activity.failure;
    }

    /** The failure as the app's error: an AccountEvents as is, anything else as SYS_UNEXPECTED. */
    public static Throwable toError(LicenseCheckActivity activity, Throwable failure) {
        if (failure instanceof AccountEvents) {
            return failure;
        }
        return new AccountEvents(AccountEvents.EventType.SYS_UNEXPECTED, failure);
    }

    /** Shows why the check failed, with a retry and a close button. */
    public static void showError(LicenseCheckActivity activity, Throwable error) {
        Logger.d("Licence check failed: " + error);
        boolean refused = AccountEvents.fromException(error) == AccountEvents.EventType.SYS_INVALID_LICENSE;
        activity.dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.licenseCheckTitle)
                .setMessage(refused ? R.string.licenseNotValid : R.string.licenseCheckFailed)
                .setCancelable(false)
                .setPositiveButton(R.string.licenseCheckRetry, (d, which) -> activity.runCheck())
                .setNegativeButton(R.string.licenseCheckClose, (d, which) -> activity.finish())
                .show();
    }

    /** The check passed: the licence is no longer required; go on to the start screen. */
    public static void proceed(LicenseCheckActivity activity) {
        AppComponent component = (AppComponent) App.appComponent;
        component.alarmFlagProvider.get().set(false);
        activity.startActivity(component.startIntentProvider.get());
        activity.finish();
    }
}

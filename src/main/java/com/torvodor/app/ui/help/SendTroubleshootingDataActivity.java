package com.torvodor.app.ui.help;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvodor.app.R;
import com.torvodor.app.services.SendTroubleshootingDataService;

import unnamed.AppComponent;
import unnamed.BaseActivity;
import unnamed.ComponentHolder;
import unnamed.Logger;

/**
 * The send screen the consent screen leads to: starts SendTroubleshootingDataService once, shows
 * its progress and then whether the data was sent; the button closes the screen.
 */
public class SendTroubleshootingDataActivity extends BaseActivity {

    private static final String STATE_RESULT = "sendResult";

    public ProgressBar progress;
    public TextView status;
    public Button done;

    /** 0 while sending, else the service's result code. */
    public int result;

    public static Intent createIntent(Context context) {
        return new Intent(context, SendTroubleshootingDataActivity.class).setAction(Intent.ACTION_VIEW);
    }

    @Override
    public void inject(final ComponentHolder holder) {
        final AppComponent component = (AppComponent) holder;
        injectSensorBase(component);
        analyticsTracker = component.preferenceProvider.get();
        settingsRouter = component.uploadHelperProvider.get();
        navigator = component.uploadWorkerProvider.get();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sendtroubleshootingdata_activity);
        setupToolbarNavigation();

        progress = (ProgressBar) findViewById(R.id.troubleshootingProgress);
        status = (TextView) findViewById(R.id.troubleshootingStatus);
        done = (Button) findViewById(R.id.troubleshootingDone);
        done.setOnClickListener(v -> finish());

        // A screen recreated after the upload shows the outcome again instead of sending twice (also
        // one that came after its state was saved); one recreated while it runs takes over the
        // waiting receiver (after the process was gone, none waits, and the data is sent again).
        result = savedInstanceState != null ? savedInstanceState.getInt(STATE_RESULT, 0) : 0;
        if (result == 0 && savedInstanceState != null && pending == null) {
            result = lastResult;
        }
        if (result != 0) {
            showResult(result);
        } else if (savedInstanceState != null && pending != null) {
            pending.activity = this;
        } else {
            Logger.i("Sending troubleshooting data");
            pending = new SendResultReceiver(this);
            SendTroubleshootingDataService.send(this, pending);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_RESULT, result);
    }

    /**
     * Shows the service's outcome and lets the user close the screen.
     */
    public void showResult(int resultCode) {
        result = resultCode;
        progress.setVisibility(View.GONE);
        status.setText(resultCode == SendTroubleshootingDataService.RESULT_SENT
                ? R.string.troubleshootingDataSent
                : R.string.troubleshootingDataFailed);
        done.setEnabled(true);
    }

    /** The receiver of the send in progress, until its outcome comes. */
    static SendResultReceiver pending;
    /** The outcome of the last send in this process. */
    static int lastResult;

    /**
     * Hands the service's outcome to the screen on the main thread, unless the screen is gone.
     */
    static class SendResultReceiver extends ResultReceiver {
        private SendTroubleshootingDataActivity activity;

        SendResultReceiver(SendTroubleshootingDataActivity activity) {
            super(new Handler(Looper.getMainLooper()));
            this.activity = activity;
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            if (pending == this) {
                pending = null;
            }
            lastResult = resultCode;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.showResult(resultCode);
            }
        }
    }
}

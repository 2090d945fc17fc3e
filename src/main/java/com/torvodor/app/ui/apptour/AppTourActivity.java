package com.torvodor.app.ui.apptour;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torvodor.app.R;
import com.torvodor.app.core.App;
import com.torvodor.app.ui.account.AccountLoginActivity;
import com.torvodor.app.ui.setup.CountrySelectionActivity;

import unnamed.HideAnimatorListener;
import unnamed.ScreenId;

/**
 * The start screen of a logged-out user: a short introduction behind a curtain that fades away,
 * with the ways in: log in to an existing account, or create one (country selection first).
 * After a forced logout it first says why the user was logged out.
 */
public class AppTourActivity extends Activity {

    public static final String EXTRA_REPORT_AUTH_FAILURE = "reportAuthFailure";

    /** The view covering the tour until the opening fade ends. */
    public View curtain;

    public static Intent newIntent(Context context, boolean reportAuthFailure) {
        return new Intent(context, AppTourActivity.class).putExtra(EXTRA_REPORT_AUTH_FAILURE, reportAuthFailure);
    }

    public static View getCurtainAnimation(AppTourActivity activity) {
        return activity.curtain;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_tour);
        curtain = findViewById(R.id.appTourCurtain);
        findViewById(R.id.appTourLogin).setOnClickListener(v ->
                startActivity(AccountLoginActivity.createIntent(this, R.string.appTourLoginTopText)));
        findViewById(R.id.appTourCreateAccount).setOnClickListener(v ->
                startActivity(CountrySelectionActivity.createIntent(this, ScreenId.ACCOUNT_LOGIN_ACTIVITY)));

        if (savedInstanceState == null) {
            ValueAnimator fade = ValueAnimator.ofFloat(1f, 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
            fade.addUpdateListener(animation -> curtain.setAlpha((Float) animation.getAnimatedValue()));
            fade.addListener(new HideAnimatorListener(this, fade));
            fade.start();
        } else {
            curtain.setVisibility(View.GONE);
        }

        if (savedInstanceState == null && getIntent().getBooleanExtra(EXTRA_REPORT_AUTH_FAILURE, false)) {
            // Told once: the flag set by the forced logout is cleared when it is shown, and a
            // recreated tour (same intent) does not tell it again.
            App.prefs.edit().putBoolean("report_newyu_auth", false).apply();
            new AlertDialog.Builder(this)
                    .setTitle(R.string.appTourLoggedOutTitle)
                    .setMessage(R.string.appTourLoggedOutMessage)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }
}

/*
 * Shows the consent step before troubleshooting data is sent, with three buttons wired in
 * onCreate. Accept closes this screen and starts the send screen, decline only closes it, and the
 * policy button opens the agreement view for the agreement set in inject. Because finish comes
 * before the send screen starts on accept, this screen does not remain in the back stack, and Back
 * from the send screen skips it.
 */
package com.torvodor.app.ui.help;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.freestylelibre2.app.ca.R;
import com.torvodor.app.ui.settings.AgreementView;

import unnamed.AppComponent;
import unnamed.BaseActivity;
import unnamed.ComponentHolder;
import unnamed.GlucoseUnit;
import unnamed.LicenseAgreement;
import unnamed.Logger;
import unnamed.Provider2;

public class SendTroubleshootingDataOptInActivity extends BaseActivity {
    public Button viewPrivacyPolicy;
    public Button accept;
    public Button decline;

    /**
     * Set from stateTwoProvider in inject and read only by onViewPrivacyPolicy, so inject must run
     * before that button is pressed.
     */
    public LicenseAgreement agreement;

    public static Intent createIntent(Context context) {
        return new Intent(context, SendTroubleshootingDataOptInActivity.class).setAction(Intent.ACTION_VIEW);
    }

    public void onAccept() {
        // finish only marks this activity to close, so the startActivity below still runs from
        // this context.
        finish();
        final Intent startTroubleshootingDataActivity = SendTroubleshootingDataActivity.createIntent(this);
        Logger.TREE.d("StartingActivity: %s", new Object[]{startTroubleshootingDataActivity});
        startActivity(startTroubleshootingDataActivity);
    }

    public void onDecline() {
        finish();
    }

    public void onViewPrivacyPolicy() {
        // Passes 0 as the title resource and a fixed string as the last argument, where
        // HelpActivity passes a real title and null.
        final Intent intent = AgreementView.Companion.createHelpIntent(this, this.agreement, 0, "+Diagnostic_Data_Use");

        Logger.TREE.d("StartingActivity: %s", new Object[]{intent});
        startActivity(intent);
    }

    @Override
    public void inject(final ComponentHolder holder) {
        final AppComponent component = (AppComponent) holder;
        super.navigation = component.jobSessionProvider.get();
        clock = component.timeFunctionsProvider.get();
        layoutProvider = component.jobFactoryProvider.get();
        sensorType = component.trendSetting;
        agreementService = component.webApiProvider.get();
        pendingTouVersion = component.intProvider.get();
        pendingPnVersion = component.intTwoProvider.get();
        lastAgreementCheck = component.longProvider.get();
        currentIntent = component.notificationIntent;
        pendingAgreements = component.countMapProvider;
        alarmDefaultsApplied = component.pendingFlagProvider.get();
        networkTimeEnabled = component.pendingFlag;
        final Provider2<GlucoseUnit> configurable = component.glucoseUnitSetting;
        userSession = component.uploadRequestProvider.get();
        analyticsTracker = component.preferenceProvider.get();
        sensorSession = component.timerProvider.get();
        settingsRouter = component.uploadHelperProvider.get();
        navigator = component.uploadWorkerProvider.get();

        this.agreement = component.stateTwoProvider.get();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sendtroubleshootingdataoptin_activity);
        setupToolbarNavigation();

        viewPrivacyPolicy = (Button) findViewById(R.id.viewPrivacyPolicy);
        accept = (Button) findViewById(R.id.accept);
        decline = (Button) findViewById(R.id.decline);

        // Each button calls its handler through a lambda, so the handlers stay public and can be
        // called directly.
        viewPrivacyPolicy.setOnClickListener(v -> onViewPrivacyPolicy());
        accept.setOnClickListener(v -> onAccept());
        decline.setOnClickListener(v -> onDecline());
    }
}

/*
 * Shows a country code in a text field, pre-filled from the injected country code, with two
 * actions: Next opens the agreement screen and Learn more opens the compatible-sensors help page.
 * Callers start it through createIntent, which records the screen they came from, and
 * onBackPressed uses that value to choose between the app tour and the default Back behaviour. A
 * named coroutine scope is created with the activity, bound to the learn-more button in onCreate
 * and cancelled in onDestroy.
 */
package com.torvodor.app.ui.setup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.freestylelibre2.app.ca.R;
import com.torvodor.app.ui.apptour.AppTourActivity;
import com.torvodor.app.ui.settings.AgreementView;

import unnamed.AppComponent;
import unnamed.AppUtils;
import unnamed.BaseSensorActivity;
import unnamed.ComponentHolder;
import unnamed.ConfigKey;
import unnamed.GlucoseUnit;
import unnamed.JobHelpers;
import unnamed.Provider2;
import unnamed.ScreenId;
import unnamed.WebViewLauncher;

public class CountrySelectionActivity extends BaseSensorActivity {

    /**
     * Coroutine scope created once per activity instance; it must be cancelled in onDestroy so
     * that no work tied to it outlives the screen.
     */
    public kotlinx.coroutines.CoroutineScope logger = JobHelpers.createNamedJob("CountrySelectionActivity");
    public EditText countryField;

    public Button nextButton;
    public Button learnMoreButton;
    /**
     * Set from the component's channelIdProvider in injectDependencies and only displayed; edits
     * to the country field never write back here.
     */
    public String countryCode;

    /**
     * The ScreenId stored under "extra_activity_source" is the only input onBackPressed uses to
     * route Back; NameAndBirthDateActivity passes NAME_AND_BIRTH_DATE_ACTIVITY.
     */
    public static Intent createIntent(Context context, ScreenId source) {
        Intent countryIntent = new Intent(context, CountrySelectionActivity.class);
        countryIntent.putExtra("extra_activity_source", source);
        return countryIntent;
    }

    public void openCompatibleSensorsHelp() {
        WebViewLauncher.launch(
                this,
                ConfigKey.CompatibleSensorUrl,
                R.string.helpItemTitleCompatibleSensors);
    }

    @Override
    public void onBackPressed() {
        // Null when the activity was started without createIntent, in which case the default Back
        // behaviour at the end applies.
        ScreenId source = (ScreenId) getIntent().getSerializableExtra("extra_activity_source");

        Intent destination = null;

        if (source != null) {
            // These two sources lead back to the app tour
            int ordinal = source.ordinal();
            // The match is on enum position, so reordering ScreenId constants changes which
            // callers are sent to the tour.
            if (ordinal == 2 || ordinal == 3) {
                destination = AppTourActivity.newIntent(this, false);
            }

            if (destination != null) {
                // Clearing the task leaves the tour as the only activity, so Back from the tour
                // cannot return to this screen.
                destination.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(destination);
                return;
            }
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.country_selection_activity);

        countryField = findViewById(R.id.country);
        nextButton = findViewById(R.id.next);
        learnMoreButton = findViewById(R.id.learnMore_countrySelection);
        nextButton.setOnClickListener(view -> openAgreement());
        learnMoreButton.setOnClickListener(view -> openCompatibleSensorsHelp());
        setupToolbarNavigation();
        // Relies on injectDependencies having already filled countryCode by the time
        // super.onCreate returns; otherwise the field is set to null and shows empty.
        countryField.setText(countryCode);
        AppUtils.bindScopeToView(logger, learnMoreButton);

    }

    @Override
    public void onDestroy() {
        JobHelpers.cancelScope(logger, "calling onDestroy() of CountrySelectionActivity");
        super.onDestroy();
    }

    public void openAgreement() {
        // The text in countryField is not passed on; the agreement intent gets only this context
        // and false.
        startActivity(AgreementView.Companion.createCountrySelectionIntent(this, false));

    }

    /**
     * The holder is cast to AppComponent, so any other holder type throws ClassCastException;
     * base-class fields are filled first, then this screen's countryCode.
     */
    @Override
    public void injectDependencies(ComponentHolder holder) {
        AppComponent component = (AppComponent) holder;
        navigation = component.jobSessionProvider.get();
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
        Provider2<GlucoseUnit> glucoseUnitSetting = component.glucoseUnitSetting;
        userSession = component.uploadRequestProvider.get();
        dataStore = component.preferenceProvider.get();
        sensorSession = component.timerProvider.get();
        //CountrySelectionActivity
        String timezone = component.timezoneProvider.get();
        countryCode = component.channelIdProvider.get();
    }
}

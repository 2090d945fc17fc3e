/*
 * Shows one settings page in its own screen, picked by the caller. newIntent stores the page's
 * fragment class name and title resource in the intent, and onCreate reads them back to set the
 * action bar title and to add the fragment, or reuse it, under one fixed tag. The done button
 * takes its label from the fragment. A press subscribes to the fragment's done signal, and each
 * emission, delivered on the main thread, finishes the activity. That subscription is kept in
 * finishSubscription, replaced on every press and disposed in onDestroy.
 */
package com.torvodor.app.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;

import com.freestylelibre2.app.ca.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.BaseSensorActivity;
import unnamed.ComponentHolder;
import unnamed.AppComponent;
import unnamed.Preconditions;
import io.reactivex.disposables.Disposable;
import unnamed.FragmentModule;
import androidx.fragment.app.FragmentTransaction;
import unnamed.Consumer2;
import unnamed.GlucoseUnit;
import unnamed.Provider2;
import androidx.fragment.app.FragmentManager;

public class SettingsActivity extends BaseSensorActivity {

    public Button doneButton;
    public FragmentModule.StepCallback fragment;
    public Disposable finishSubscription;

    /**
     * The class is passed by name because intent extras carry strings. The title is read back with
     * getIntExtra, so getTitle must give an int resource id.
     */
    public static Intent newIntent(Context context, FragmentModule module) {
        Intent intent = new Intent(context, SettingsActivity.class);
        intent.putExtra("fragment", module.getFragmentClass().getName());
        intent.putExtra("title", module.getTitle());
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);

        doneButton = findViewById(R.id.done);
        // The click goes to onDonePressed, which dereferences fragment, so the button relies on
        // onCreate having set it below.
        doneButton.setOnClickListener(v -> onDonePressed());

        setupToolbarNavigation();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getIntent().getIntExtra("title", 0));
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        Bundle args = new Bundle();
        // "isSetup" is false here and true in the setup wizard, so one fragment class can tell
        // which host shows it.
        args.putBoolean("isSetup", false);
        String className = getIntent().getStringExtra("fragment");
        // With no "fragment" extra, no page is added and the button keeps the label from the
        // layout.
        if (className != null) {
            // Recreated from its saved state, the screen keeps the page the system restored.
            fragment = (FragmentModule.StepCallback) fm.findFragmentByTag("settingFragment");
            if (fragment == null) {
                // The fragment is built from its class name through the fragment factory, and the
                // cast needs that class to implement StepCallback.
                fragment = (FragmentModule.StepCallback) getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), className);
                fragment.setArguments(args);
                transaction.add(R.id.settingFrame, fragment, "settingFragment");
                transaction.commit();
                // This runs the committed add now instead of leaving it queued on the main thread.
                fm.executePendingTransactions();
            }

            doneButton.setText(fragment.getButtonLabel());
        }
    }

    @Override
    public void onDestroy() {
        // Disposing here stops a done signal that arrives late from calling finish on an activity
        // that is already destroyed.
        Preconditions.dispose(finishSubscription);
        super.onDestroy();
    }

    public void onDonePressed() {
        // Each press first drops the previous subscription, so repeated taps leave only one live
        // listener on the done signal.
        Preconditions.dispose(finishSubscription);
        this.finishSubscription = fragment.getDoneSignal().observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer2<Boolean>) done -> {
            SettingsActivity.this.finish();
        });
    }

    @Override
    public void injectDependencies(ComponentHolder h) {
        // The component's providers fill the base class fields. sensorType, currentIntent,
        // pendingAgreements and networkTimeEnabled keep the provider itself, not a value taken
        // from it, so each later read goes through that provider.
        AppComponent appComponent = (AppComponent) h;

        this.navigation = appComponent.navigationProvider.get();
        this.clock = appComponent.clockProvider.get();
        this.layoutProvider = appComponent.layoutProviderProvider.get();
        this.sensorType = appComponent.sensorTypeProvider;
        this.agreementService = appComponent.agreementServiceProvider.get();
        this.pendingTouVersion = appComponent.pendingTouVersionProvider.get();
        this.pendingPnVersion = appComponent.pendingPnVersionProvider.get();
        this.lastAgreementCheck = appComponent.lastAgreementCheckProvider.get();
        this.currentIntent = appComponent.currentIntentProvider;
        this.pendingAgreements = appComponent.pendingAgreementsProvider;
        this.alarmDefaultsApplied = appComponent.alarmDefaultsAppliedProvider.get();
        this.networkTimeEnabled = appComponent.networkTimeEnabledProvider;
        Provider2<GlucoseUnit> glucoseUnitProvider = appComponent.glucoseUnitProvider;
        this.userSession = appComponent.userSessionProvider.get();
        this.dataStore = appComponent.dataStoreProvider.get();
        this.sensorSession = appComponent.sensorSessionProvider.get();
    }
}

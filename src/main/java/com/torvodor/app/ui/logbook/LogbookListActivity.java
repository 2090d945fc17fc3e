package com.torvodor.app.ui.logbook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.freestylelibre2.app.ca.R;

import unnamed.AppComponent;
import unnamed.BaseSensorActivity;
import unnamed.ComponentHolder;
import unnamed.DrawerActivity;
import unnamed.GlucoseUnit;
import unnamed.Provider2;

@BaseSensorActivity.RequiresNfc
@BaseSensorActivity.MenuResource(R.menu.default_menu)
public class LogbookListActivity extends DrawerActivity {

    /**
     * Create an intent to start the activity.
     * <p>
     * An existing instance of the activity will be brought to top of the stack
     * (Intent.FLAG_ACTIVITY_CLEAR_TOP).
     * <p>
     * You may pass in additional flags as needed.
     */
    public static Intent createListIntent(Context context) {
        Intent intent = new Intent(context, LogbookListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    public void injectDependencies(ComponentHolder holder) {
        // The cast is unchecked, so the holder must be an AppComponent or a ClassCastException is
        // thrown.
        AppComponent appComponent = (AppComponent) holder;
        appDatabase = appComponent.appDatabaseProvider.get();
        clock = appComponent.timeFunctionsProvider.get();
        layoutProvider = appComponent.jobFactoryProvider.get();
        sensorType = appComponent.trendSetting;
        agreementService = appComponent.webApiProvider.get();
        pendingTouVersion = appComponent.pendingTouVersionProvider.get();
        pendingPnVersion = appComponent.pendingPnVersionProvider.get();
        lastAgreementCheck = appComponent.lastAgreementCheckProvider.get();
        currentIntent = appComponent.notificationIntent;
        pendingAgreements = appComponent.countMapProvider;
        alarmDefaultsApplied = appComponent.pendingFlagProvider.get();
        networkTimeEnabled = appComponent.pendingFlag;
        Provider2<GlucoseUnit> glucoseUnitProvider = appComponent.glucoseUnitSetting;
        userSession = appComponent.userSessionProvider.get();
        dataStore = appComponent.preferenceProvider.get();
        sensorSession = appComponent.timerProvider.get();
        uploadHelper = appComponent.uploadHelperProvider.get();
        uploadWorker = appComponent.uploadWorkerProvider.get();
        // Beyond the fields LogbookDetailActivity fills the same way, this screen also takes the
        // drawer header names. homeIntentSupplier receives the same object as currentIntent.
        firstName = appComponent.noteProvider.get();
        lastName = appComponent.tagProvider.get();
        homeIntentSupplier = appComponent.notificationIntent;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logbook_activity);
    }

    @Override
    public int getCheckedMenuId() {
        return R.id.navigation_item_logbook;
    }
}

/*
 * Settings screen for the signal loss alarm, opened with a NotificationChannelData under
 * "MenuItem". onCreate binds views and click handlers. onResume re-reads the enabled flag
 * (idleMode) and tone index (batchSize) from AlarmsManager every time the screen returns, so
 * changes made elsewhere show up. enableSignalLoss and disableSignalLoss keep the switch, the
 * panel and menuItem.showBadge in step, and toggleSignalLoss reads showBadge as the current state.
 * groupId and importance on menuItem carry the tone name and index.
 */
package com.torvodor.app.ui.alarm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.freestylelibre2.app.ca.R;

import unnamed.AlarmsManager;
import unnamed.AlarmKind;
import unnamed.Analytics;
import unnamed.AppComponent;
import unnamed.BaseActivity;
import unnamed.BatteryOptimizationChecker;
import unnamed.ComponentHolder;
import unnamed.AlarmUtilsKt;
import unnamed.FslEventBundle;
import unnamed.NotificationChannelData;
import unnamed.Provider2;
import unnamed.GlucoseUnit;

public class AlarmSignalLossSettingsActivity extends BaseActivity {

    public ConstraintLayout signalActionView;
    public Switch signalOnOffSwitch;
    public ConstraintLayout signalOnOffAction;
    /**
     * showBadge mirrors on/off, and groupId and importance hold the tone name and index set in
     * onResume.
     */
    public NotificationChannelData menuItem;
    public LinearLayout setupSoundAction;
    public LinearLayout setupDndOverride;
    public TextView alarmToneText;
    public TextView soundsText;
    public TextView dndOverrideText;
    public AlarmsManager alarmSettings;

    /**
     * The key must match the one onCreate reads; a missing extra leaves menuItem null, and
     * onCreate throws when it reads showBadge.
     */
    public static Intent createIntent(Context context, NotificationChannelData menuItem) {
        Intent intent = new Intent(context, AlarmSignalLossSettingsActivity.class);
        intent.putExtra("MenuItem", menuItem);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signal_loss_alarm_settings);

        setupToolbarNavigation();
        signalActionView = findViewById(R.id.alarmSignalActionView);
        signalOnOffSwitch = findViewById(R.id.signalOnOffSwitch);
        alarmToneText = findViewById(R.id.alarmToneTextView);
        soundsText = findViewById(R.id.sounds);
        dndOverrideText = findViewById(R.id.dnd_override);
        setupSoundAction = findViewById(R.id.setupSoundAction);
        setupDndOverride = findViewById(R.id.setupDndOverride);
        signalOnOffAction = findViewById(R.id.signalOnOffAction);
        setupSoundAction.setOnClickListener(v -> openSoundSetup());
        setupDndOverride.setOnClickListener(v -> openDndOverride());
        signalOnOffAction.setOnClickListener(v -> toggleSignalLoss());

        soundsText.setTypeface(null, Typeface.BOLD);
        dndOverrideText.setTypeface(null, Typeface.BOLD);

        menuItem = getIntent().getParcelableExtra("MenuItem");

        setTitle(getString(R.string.alarm_signal_loss));
        // Provisional: onResume, which always follows onCreate, overwrites this from the stored
        // idleMode flag.
        signalOnOffSwitch.setChecked(menuItem.showBadge);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are passed on to BatteryOptimizationChecker with this channel's id.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String channelId = menuItem.channelId;
        BatteryOptimizationChecker.handlePermissionResult(this, requestCode, grantResults, getPackageName(), channelId);
    }

    @Override
    public void onResume() {
        super.onResume();
        String[] toneNames = this.getResources().getStringArray(R.array.alarmToneList);
        // The stored flag wins over whatever showBadge the intent carried.
        if (alarmSettings.getAlarmSettings().idleMode) {
            enableSignalLoss();
        } else {
            disableSignalLoss();
        }
        // batchSize serves as the tone index into alarmToneList and must be within its bounds,
        // otherwise the lookup throws.
        int id = alarmSettings.getAlarmSettings().batchSize;
        String tone = toneNames[id];

        int sdkInt = Build.VERSION.SDK_INT;
        // From API 26 (O) on, the label stays blank while the name is still kept in menuItem.
        alarmToneText.setText(sdkInt >= Build.VERSION_CODES.O ? "" : tone);

        menuItem.groupId = tone;
        menuItem.importance = id;
    }

    /**
     * Sound choice is delegated to BatteryOptimizationChecker with the signal loss channelId.
     */
    public void openSoundSetup() {
        int sdkInt = Build.VERSION.SDK_INT;
        String channelId = menuItem.channelId;
        BatteryOptimizationChecker.openSoundSettings(this, this, getPackageName(), channelId);
    }

    /**
     * Clearing showBadge here is what makes the next toggle turn the alarm on.
     */
    public final void disableSignalLoss() {
        signalOnOffSwitch.setChecked(false);
        signalOnOffSwitch.setText(getString(R.string.alarm_config_off));
        signalOnOffSwitch.setTextColor(getResources().getColor(R.color.gray_medium));
        signalActionView.setVisibility(View.GONE);
        menuItem.showBadge = false;
    }

    public final void enableSignalLoss() {
        signalOnOffSwitch.setChecked(true);
        signalOnOffSwitch.setText(getString(R.string.alarm_config_on));
        signalOnOffSwitch.setTextColor(getResources().getColor(R.color.theme_primary_text_accent));
        signalActionView.setVisibility(View.VISIBLE);
        menuItem.showBadge = true;
    }

    /**
     * Hands the signal loss channelId to AlarmUtilsKt.openAppMenuItem.
     */
    public void openDndOverride() {
        AlarmUtilsKt.openAppMenuItem(this, menuItem.channelId);
    }

    /**
     * Flips first, then persists and reports showBadge as the new state. For example, showBadge
     * true leads to disable, setAlarmEnabled(SIGNAL_LOSS, false) and "off".
     */
    public void toggleSignalLoss() {
        if (menuItem.showBadge) {
            disableSignalLoss();
        } else {
            enableSignalLoss();
        }
        alarmSettings.setAlarmEnabled(AlarmKind.SIGNAL_LOSS, menuItem.showBadge);

        String value;
        if (menuItem.showBadge) {value = "on";} else {value = "off";}

        FslEventBundle toggleEvent = (FslEventBundle) ((Analytics) analytics).createEvent("didToggle_signalLossAlarm");
        toggleEvent.bundle.putString("toggled_to", value);
        toggleEvent.dispatch();
        ((Analytics) analytics).setUserProperty("signal_loss_alarm", value);
    }

    /**
     * alarmSettings is set only here and is read by onResume and toggleSignalLoss, so injection
     * must come first.
     */
    @Override
    public void inject(ComponentHolder holder) {
        AppComponent c = (AppComponent) holder;
        appConfig = c.appConfigProvider.get();
        sharedState = c.sharedStateProvider.get();
        lifecycleObserver = c.lifecycleObserverProvider.get();
        dateSource = c.dateSource;
        sessionManager = c.sessionManagerProvider.get();
        navigationHelper = c.navigationHelperProvider.get();
        permissionHelper = c.permissionHelperProvider.get();
        sensorRepository = c.sensorRepositoryProvider.get();
        startIntentProvider = c.startIntentProvider;
        termsSource = c.termsSource;
        autoSignalLossPref = c.autoSignalLossPrefProvider.get();
        localeSource = c.localeSource;
        Provider2<GlucoseUnit> glucoseUnitSource = c.glucoseUnitProvider;
        eventBus = c.eventBusProvider.get();
        analytics = c.analyticsProvider.get();
        dialogManager = c.dialogManagerProvider.get();
        super.alarms = c.alarmControllerProvider.get();
        notificationHelper = c.notificationHelperProvider.get();
        alarmSettings = c.alarmControllerProvider.get();
    }
}

/*
 * Settings screen for one glucose alarm, low or high, chosen by matching the channelId of the
 * NotificationChannelData passed in the intent against the low-alarm string. onCreate binds views
 * and click handlers and sets the switch from the stored enabled flag. onResume re-reads threshold
 * and tone from AlarmsManager on every return, shows the threshold in the current unit and copies
 * the tone name and index into menuItem. menuItem.showBadge holds the on/off state that
 * enableAlarm and disableAlarm set and toggleAlarm reads. inject must have filled
 * mGlucoseUnitSetting and alarmSettings before onCreate's body reads them.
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
import com.torvodor.app.core.App;

import java.util.Locale;

import unnamed.AlarmsManager;
import unnamed.AlarmKind;
import unnamed.AlarmUtilsKt;
import unnamed.Analytics;
import unnamed.AlertDialogHelper;
import unnamed.AppComponent;
import unnamed.BaseActivity;
import unnamed.BatteryOptimizationChecker;
import unnamed.ComponentHolder;
import unnamed.ConfigKey;
import unnamed.DialogFactory;
import unnamed.FslEventBundle;
import unnamed.GlucoseUnit;
import unnamed.Logger;
import unnamed.NotificationChannelData;
import unnamed.PreferenceAdapter;
import unnamed.Preference2;
import unnamed.Provider2;

public class AlarmGlucoseSettingsActivity extends BaseActivity {

    public ConstraintLayout alarmGlucoseActionView;
    public ConstraintLayout alarmOnOffAction;
    public TextView glucoseValueText;
    public Switch glucoseOnOffSwitch;
    /**
     * Intent payload shared by the screen's steps: channelId picks the alarm, showBadge holds
     * on/off, and groupId and importance carry the current tone name and index.
     */
    public NotificationChannelData menuItem;
    public TextView alarmToneText;
    public TextView topText;
    public Provider2<GlucoseUnit> mGlucoseUnitSetting;
    public LinearLayout setupAlarmAction;
    public LinearLayout setupSoundAction;
    public LinearLayout setupDndOverride;
    public TextView glucoseValueStateText;
    public TextView soundsText;
    public TextView alarmText;
    public TextView dndOverrideText;
    /**
     * True only for the low-glucose channel; any other channelId is handled as the high alarm.
     */
    public boolean lowAlarm;
    public AlarmsManager alarmSettings;
    public String[] toneNames;
    public GlucoseUnit glucoseUnit;
    public Preference2<Boolean>  signalLossEnabled;

    /**
     * Stores the item under "MenuItem", the key onCreate reads back; without that extra menuItem
     * stays null and onCreate throws at the channelId check.
     */
    public static Intent createIntent(Context context, NotificationChannelData menuItem) {
        Intent intent = new Intent(context, AlarmGlucoseSettingsActivity.class);
        intent.putExtra("MenuItem", menuItem);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_glucose_settings);

        setupToolbarNavigation();
        topText = findViewById(R.id.topText);
        alarmGlucoseActionView = findViewById(R.id.alarmGlucoseActionView);
        glucoseOnOffSwitch = findViewById(R.id.glucoseOnOffSwitch);
        glucoseValueText = findViewById(R.id.glucoseValueTextView);
        alarmToneText = findViewById(R.id.alarmToneTextView);
        glucoseValueStateText = findViewById(R.id.glucoseValueStateText);
        soundsText = findViewById(R.id.sounds);
        alarmText = findViewById(R.id.alarm);
        dndOverrideText = findViewById(R.id.dnd_override);
        setupAlarmAction = findViewById(R.id.setupAlarmAction);
        setupSoundAction = findViewById(R.id.setupSoundAction);
        setupDndOverride = findViewById(R.id.setupDndOverride);
        alarmOnOffAction = findViewById(R.id.alarmOnOffAction);
        setupAlarmAction.setOnClickListener(v -> openThresholdSetup());
        setupSoundAction.setOnClickListener(v -> openSoundSetup());
        setupDndOverride.setOnClickListener(v -> openDndOverride());
        alarmOnOffAction.setOnClickListener(v -> toggleAlarm());

        soundsText.setTypeface(null, Typeface.BOLD);
        alarmText.setTypeface(null, Typeface.BOLD);
        dndOverrideText.setTypeface(null, Typeface.BOLD);

        menuItem = getIntent().getParcelableExtra("MenuItem");

        this.lowAlarm = menuItem.channelId.equals(getString(R.string.alarm_low_glucose));

        setTitle(getString(lowAlarm ? R.string.alarm_low_glucose : R.string.alarm_high_glucose));
        topText.setText(getString(lowAlarm ? R.string.alarm_low_glucose : R.string.alarm_high_glucose));

        glucoseValueStateText.setText(this.getResources().getString(lowAlarm ? R.string.alarm_config_below : R.string.alarm_config_above));
        glucoseUnit = mGlucoseUnitSetting.get();

        // The low alarm reads dataSaverEnabled and the high alarm reads powerSaveMode as its
        // enabled flag; the chosen branch also sets menuItem.showBadge.
        if (lowAlarm ? (alarmSettings.getAlarmSettings().dataSaverEnabled) : (alarmSettings.getAlarmSettings().powerSaveMode)) {
            enableAlarm();
        } else {
            disableAlarm();
        }

    }

    /**
     * Permission results are passed on to BatteryOptimizationChecker together with this alarm's
     * channelId.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String channelId = menuItem.channelId;
        BatteryOptimizationChecker.handlePermissionResult(this, requestCode, grantResults, getPackageName(), channelId);
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean isMgDl = (glucoseUnit == GlucoseUnit.MG_PER_DECILITER);
        toneNames = this.getResources().getStringArray(R.array.alarmToneList);
        // The low alarm's threshold and tone index are the defaults, and the high branch replaces
        // both. The index must lie within alarmToneList, otherwise the lookup throws.
        float threshold = alarmSettings.getAlarmSettings().temperatureThreshold;
        int id = alarmSettings.getAlarmSettings().maxRetries;
        String tone = toneNames[id];
        if (!lowAlarm) {
            threshold = alarmSettings.getAlarmSettings().batteryThreshold;
            id = this.alarmSettings.getAlarmSettings().retryCount;
            tone = toneNames[id];
        }

        int globalThreshold = lowAlarm ?
                App.appState.getInt(ConfigKey.LowAlarmDefaultThreshold) :
                App.appState.getInt(ConfigKey.HighAlarmDefaultThreshold);
        // A stored 0 counts as unset and falls back to the app-wide default for this alarm kind;
        // otherwise the value is rounded, so 180.6 shows as 181.
        int displayThreshold = threshold != 0 ? Math.round(threshold) : globalThreshold;

        String thresholdText;
        if (isMgDl) {
            thresholdText = String.format(Locale.getDefault(), "%d %s", displayThreshold, transformGlucoseUnit(glucoseUnit));
        } else {
            // For any unit other than mg/dL, the rounded value is converted and shown with one
            // decimal place.
            double mmolThreshold = glucoseUnit.convert(displayThreshold, null);
            thresholdText = String.format(Locale.getDefault(), "%.1f %s", mmolThreshold, transformGlucoseUnit(glucoseUnit));
        }
        glucoseValueText.setText(thresholdText);
        int sdkInt = Build.VERSION.SDK_INT;
        // From API 26 (O) on, the tone label is left blank, yet the name is still stored in
        // menuItem below.
        alarmToneText.setText(sdkInt >= Build.VERSION_CODES.O ? "" : tone);

        // When AlarmSetupGlucoseSoundActivity receives this object, it preselects the tone whose
        // name equals groupId and saves importance if no new tone is picked.
        menuItem.groupId = tone;
        menuItem.importance = id;
    }

    /**
     * Flips the state first, then reads showBadge as the new state for persisting, the analytics
     * event and the user property. Reading it before the flip would record the old state.
     */
    public void toggleAlarm() {
        if (menuItem.showBadge) {
            disableAlarm();
        } else {
            enableAlarm();
        }
        String tone = toneNames[0];
        String value;
        if (menuItem.showBadge) {value = "on";} else {value = "off";}
        alarmSettings.setAlarmEnabled(this.lowAlarm ? AlarmKind.LOW : AlarmKind.HIGH, menuItem.showBadge);
        FslEventBundle toggleEvent = (FslEventBundle) ((Analytics) analytics).createEvent(this.lowAlarm ? "didToggle_lowGlucoseAlarm" : "didToggle_highGlucoseAlarm");
        toggleEvent.bundle.putString("toggled_to", value);
        toggleEvent.dispatch();
        ((Analytics) analytics).setUserProperty(this.lowAlarm ? "low_glucose_alarm" : "high_glucose_alarm", value);
        // Runs whether the alarm was toggled on or off. If the auto-enable preference is still set
        // and the signal loss flag (idleMode) is off, signal loss is switched on once, the
        // preference is cleared so this never repeats, and a dialog tells the user.
        if ((Boolean) ((PreferenceAdapter) signalLossEnabled).get() && !alarmSettings.getAlarmSettings().idleMode) {
            // One-time automatic enabling of the signal loss alarm
            alarmSettings.setAlarmEnabled(AlarmKind.SIGNAL_LOSS, true);
            ((Analytics) analytics).setUserProperty("signal_loss_alarm", "on");
            ((PreferenceAdapter) signalLossEnabled).set(false);
            menuItem.groupId = tone;

            AlertDialogHelper.showDialogByResId(this, 0, R.string.alarm_config_signal_loss_auto_on, 0, DialogFactory.NO_ACTION).show();
        }

    }



    /**
     * Logs which threshold row was pressed and hands the same menuItem to
     * SetGlucoseAlarmValueActivity.
     */
    public void openThresholdSetup() {
        ((FslEventBundle) ((Analytics) analytics).createEvent(this.lowAlarm ? "didPress_lowGlucoseAlarmThreshold" : "didPress_highGlucoseAlarmThreshold"))
                .dispatch();
        Intent i_setGlucoseValue = SetGlucoseAlarmValueActivity.createIntent(this, menuItem);
        Logger.ROOT.d("StartingActvity: %s", i_setGlucoseValue);
        startActivity(i_setGlucoseValue);
    }

    /**
     * Sound choice is delegated to BatteryOptimizationChecker with this alarm's channelId.
     */
    public void openSoundSetup() {
        ((FslEventBundle) ((Analytics) analytics).createEvent(this.lowAlarm ? "didPress_lowGlucoseAlarmSound" : "didPress_highGlucoseAlarmSound"))
                .dispatch();
        int sdkInt = Build.VERSION.SDK_INT;
        String channelId = menuItem.channelId;
        BatteryOptimizationChecker.openSoundSettings(this, this, getPackageName(), channelId);
    }

    /**
     * Keeps the switch, its label and colour, the action panel's visibility and menuItem.showBadge
     * in step; clearing showBadge is what makes the next toggle turn the alarm on.
     */
    public final void disableAlarm() {
        glucoseOnOffSwitch.setChecked(false);
        glucoseOnOffSwitch.setText(getString(R.string.alarm_config_off));
        glucoseOnOffSwitch.setTextColor(getResources().getColor(R.color.gray_medium));
        alarmGlucoseActionView.setVisibility(View.GONE);
        menuItem.showBadge = false;
    }

    public final void enableAlarm() {
        glucoseOnOffSwitch.setChecked(true);
        glucoseOnOffSwitch.setText(getString(R.string.alarm_config_on));
        alarmGlucoseActionView.setVisibility(View.VISIBLE);
        glucoseOnOffSwitch.setTextColor(getResources().getColor(R.color.theme_primary_text_accent));
        menuItem.showBadge = true;
    }

    public void openDndOverride() {
        AlarmUtilsKt.openAppMenuItem(this, menuItem.channelId);
    }

    /**
     * Fills BaseActivity's fields and this screen's own from the AppComponent. signalLossEnabled,
     * alarmSettings and mGlucoseUnitSetting are read by onCreate, onResume and toggleAlarm, so
     * this must run first.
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
        super.autoSignalLossPref = c.autoSignalLossPrefProvider.get();
        localeSource = c.localeSource;
        Provider2<GlucoseUnit> glucoseUnitSource = c.glucoseUnitProvider;
        eventBus = c.eventBusProvider.get();
        analytics = c.analyticsProvider.get();
        dialogManager = c.dialogManagerProvider.get();
        super.alarms = c.alarmControllerProvider.get();
        notificationHelper = c.notificationHelperProvider.get();
        signalLossEnabled = c.autoSignalLossPrefProvider.get();
        mGlucoseUnitSetting = c.glucoseUnitProvider;
        alarmSettings = c.alarmControllerProvider.get();
    }
}

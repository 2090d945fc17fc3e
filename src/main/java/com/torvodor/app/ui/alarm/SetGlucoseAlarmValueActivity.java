/*
 * Lets the user pick a low- or high-glucose alarm threshold from a number picker and saves it
 * through setAlarmThreshold. onCreate reads the tapped menu item from the intent and builds
 * descending lists of allowed values in both units. It shows the list for the current unit in
 * reversed order and preselects the stored threshold through findPickerIndex. onSaveClicked maps
 * the picker position back through the same flipIndex and converts mmol/L choices with
 * MG_PER_DECILITER.convert, while cancel only logs an event and closes.
 */
package com.torvodor.app.ui.alarm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.freestylelibre2.app.ca.R;
import com.torvodor.app.ui.widget.NonWrappingNumberPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import unnamed.Analytics;
import unnamed.AlarmsManager;
import unnamed.AlarmKind;
import unnamed.AlarmStore;
import unnamed.AppComponent;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.ComponentHolder;
import unnamed.FslEventBundle;
import unnamed.GlucoseUnit;
import unnamed.NotificationChannelData;
import unnamed.Provider2;

public class SetGlucoseAlarmValueActivity extends BaseActivity
{
    // region Class members
    public Provider2<GlucoseUnit> mGlucoseUnitSetting;
    /**
     * Parcelable extra "MenuItem" set by createIntent; onCreate reads its channelId, so launching
     * without the extra throws NullPointerException.
     */
    public NotificationChannelData menuItem;
    /**
     * Both lists run from the highest value down to the lowest, while picker positions run the
     * other way.
     */
    public List<Integer> mgValues;
    public List<Double> mmolValues;
    public NonWrappingNumberPicker glucoseValuePicker;
    public TextView topTextView;
    public Button cancelAction;
    public Button saveAction;
    /**
     * True when the title equals the localized low-glucose title; it selects ranges, text, event
     * names and the AlarmKind saved.
     */
    public boolean isLowGlucose;
    public AlarmsManager settingsStore;
    public AlarmStore eventTracker;
    // endregion

    // region ctor
    public static Intent createIntent(Context context, NotificationChannelData item)
    {
        Intent intent = new Intent(context, SetGlucoseAlarmValueActivity.class);
        intent.putExtra("MenuItem", item);
        return intent;
    }
    // endregion

    // region Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_glucose_alarm_value);
        glucoseValuePicker = findViewById(R.id.glucoseValuePicker);
        topTextView = findViewById(R.id.topText);
        cancelAction = findViewById(R.id.cancelAction);
        saveAction = findViewById(R.id.saveAction);
        cancelAction.setOnClickListener(v -> onCancelClicked());
        saveAction.setOnClickListener(v -> onSaveClicked());
        menuItem = getIntent().getParcelableExtra("MenuItem");
        // Show which setting is being changed
        String menuString = menuItem.channelId;
        setTitle(menuString);
        // Set the message and filter the pickers
        isLowGlucose = menuString.equals(getString(R.string.alarm_low_glucose));
        topTextView.setText(getString(isLowGlucose ? R.string.alarm_config_low_msg : R.string.alarm_config_high_msg));
        // Starts with the low threshold, which is replaced by the high threshold further down for
        // high alarms.
        float threshold = settingsStore.getAlarmSettings().temperatureThreshold;
        // mg/dL values, from the highest down to the lowest
        List<Integer> mgList = new ArrayList<>();
        // Low: 100 down to 60 in steps of 5, giving 9 values; high: 400 down to 120 in steps of
        // 10, giving 29 values.
        int mgMin = isLowGlucose ? 60 : 120;
        int mgMax = isLowGlucose ? 100 : 400;
        int mgStep = isLowGlucose ? 5 : 10;
        for (int value = mgMax; value >= mgMin; value -= mgStep) {
            mgList.add(value);
        }
        mgValues = mgList;
        // mmol/L values in tenths, from the highest down to the lowest
        List<Double> mmolList = new ArrayList<>();
        // Counting in integer tenths avoids accumulating floating-point error: low runs 5.6 down
        // to 3.3 (24 values), high runs 22.2 down to 6.7 (156 values).
        int mmolMin = isLowGlucose ? 33 : 67;
        int mmolMax = isLowGlucose ? 56 : 222;
        for (int tenths = mmolMax; tenths >= mmolMin; tenths--) {
            mmolList.add(tenths / 10.0);
        }
        mmolValues = mmolList;
        if (!isLowGlucose) {
            threshold = settingsStore.getAlarmSettings().batteryThreshold;
        }
        GlucoseUnit unit = mGlucoseUnitSetting.get();
        boolean isMg = mGlucoseUnitSetting.get() == GlucoseUnit.MG_PER_DECILITER;
        final String[] data = new String[isMg ? mgValues.size() : mmolValues.size()];
        int index = 0;
        if (isMg) {
            for (Integer mgVal : mgValues) {
                data[index++] = String.format(Locale.getDefault(), "%d %s", mgVal, transformGlucoseUnit(unit));
            }
        } else {
            for (Double mmolVal : mmolValues) {
                data[index++] = String.format(Locale.getDefault(), "%.1f %s", mmolVal, transformGlucoseUnit(unit));
            }
        }
        final List<String> dataList = Arrays.asList(data);
        // Arrays.asList is backed by data, so reversing it puts the lowest value at picker
        // position 0, e.g. 60 for the low mg/dL list.
        Collections.reverse(dataList);
        glucoseValuePicker.setMinValue(0);
        glucoseValuePicker.setMaxValue(dataList.size() - 1);
        glucoseValuePicker.setDisplayedValues(dataList.toArray(new String[0]));
        glucoseValuePicker.setValue(findPickerIndex(Math.round(threshold)));
    }

    /**
     * Maps a stored mg/dL threshold to a picker position. In mg/dL only an exact list value
     * matches: 70 sits at index 6 of the low list before flipping. In mmol/L the descending list
     * is scanned for the first entry whose converted, truncated value is not above the setting.
     * Returns -1 when nothing matches.
     */
    public int findPickerIndex(int alarmSetting)
    {
        boolean isMg = mGlucoseUnitSetting.get() == GlucoseUnit.MG_PER_DECILITER;
        if (isMg) {
            for (int i = 0; i < mgValues.size(); i++) {
                if (mgValues.get(i) == alarmSetting) {
                    return AppUtils.flipIndex(i, mgValues.size());
                }
            }
        } else {
            for (int i = 0; i < mmolValues.size(); i++) {
                double mmolVal = mmolValues.get(i);
                if (alarmSetting >= (int) GlucoseUnit.MG_PER_DECILITER.convert(mmolVal, GlucoseUnit.MMOL_PER_LITER_APPROXIMATE)) {
                    return AppUtils.flipIndex(i, mmolValues.size());
                }
            }
        }
        return -1;
    }

    public void onCancelClicked()
    {
        // Don't save the value chosen
        ((FslEventBundle) ((Analytics) eventTracker).createEvent(isLowGlucose ? "didPress_CancelLowGlucoseAlarmThreshold" : "didPress_CancelHighGlucoseAlarmThreshold")).dispatch();
        // Closes without touching settingsStore, so the stored threshold is left unchanged.
        finish();
    }

    public void onSaveClicked()
    {
        // Extract the value chosen
        ((FslEventBundle) ((Analytics) eventTracker).createEvent(isLowGlucose ? "didPress_SaveLowGlucoseAlarmThreshold" : "didPress_SaveHighGlucoseAlarmThreshold")).dispatch();
        boolean isMg = mGlucoseUnitSetting.get() == GlucoseUnit.MG_PER_DECILITER;
        // getValue is a position in the reversed display order, so flipIndex turns it back into an
        // index of the descending list before the value is read.
        int index = glucoseValuePicker.getValue();
        float threshold;
        if (isMg) {
            threshold = mgValues.get(AppUtils.flipIndex(index, mgValues.size()));
        } else {
            double mmolSetting = mmolValues.get(AppUtils.flipIndex(index, mmolValues.size()));
            threshold = (float) GlucoseUnit.MG_PER_DECILITER.convert(mmolSetting, GlucoseUnit.MMOL_PER_LITER_APPROXIMATE);
        }
        // Save the value chosen and return
        settingsStore.setAlarmThreshold(isLowGlucose ? AlarmKind.LOW : AlarmKind.HIGH, threshold);
        finish();
    }
    // endregion

    // region Overrides
    @Override
    public void inject(ComponentHolder holder)
    {
        // settingsStore and eventTracker come from the same providers that fill alarmSettings and
        // dataStore; eventTracker must also be an Analytics for the click handlers' casts.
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
        Provider2<GlucoseUnit> unitSetting = component.glucoseUnitSetting;
        userSession = component.uploadRequestProvider.get();
        dataStore = component.preferenceProvider.get();
        sensorSession = component.timerProvider.get();
        alarmSettings = component.uploadHelperProvider.get();
        navigator = component.uploadWorkerProvider.get();

        mGlucoseUnitSetting = component.glucoseUnitSetting;
        settingsStore = component.uploadHelperProvider.get();
        eventTracker = component.preferenceProvider.get();
    }
    // endregion
}

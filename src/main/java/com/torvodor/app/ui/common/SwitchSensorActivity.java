package com.torvodor.app.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torvodor.app.R;

import unnamed.AppComponent;
import unnamed.BaseActivity;
import unnamed.ComponentHolder;

/**
 * Shown after the user chose to switch sensors: asks for the new sensor to be scanned. The scan
 * itself arrives through NFC like any other.
 */
public class SwitchSensorActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, SwitchSensorActivity.class);
    }

    @Override
    public void inject(ComponentHolder holder) {
        AppComponent component = (AppComponent) holder;
        injectSensorBase(component);
        analyticsTracker = component.preferenceProvider.get();
        settingsRouter = component.uploadHelperProvider.get();
        navigator = component.uploadWorkerProvider.get();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.switch_sensor_activity);
        setTitle(R.string.scanNewSensor);
    }
}

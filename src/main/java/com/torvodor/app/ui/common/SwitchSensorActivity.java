package com.torvodor.app.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.torvodor.app.R;

import unnamed.AppComponent;
import unnamed.BaseActivity;
import unnamed.ComponentHolder;
import unnamed.SensorSwitchState;
import unnamed.SwitchDeviceFragmentFactory;

/**
 * Shown after the user chose to switch sensors: the new-sensor instructions ask for the new sensor
 * to be scanned. The scan itself arrives through NFC like any other.
 */
public class SwitchSensorActivity extends BaseActivity {

    private SensorSwitchState switchState;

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
        switchState = component.exportProvider.get();
    }

    /** Left without a scan (Back), the switch is called off: the running sensor's scans read again. */
    @Override
    public void onBackPressed() {
        switchState.setSwitchRequested(false);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.switch_sensor_activity);
        setTitle(R.string.scanNewSensor);
        // The new-sensor instructions, opened on their scan page.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_content, (Fragment) SwitchDeviceFragmentFactory.WITH_DEVICE_ARGS.call())
                    .commit();
        }
    }
}

package com.torvodor.app.ui.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torvodor.app.R;
import com.torvodor.app.core.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import standin.AccountServer;
import standin.AppSession;
import standin.StandInServers;
import unnamed.AlarmsManager;
import unnamed.AppComponent;
import unnamed.BatteryOptimizationChecker;

/**
 * The signal loss alarm switched on from its screen (alarms menu, third row) is stored, listed as
 * on and uploaded, and its sound row opens the system settings of the channel it posts on (before
 * Android 8, it asks for the permission the tone list needs, then opens the tone list, which Cancel
 * leaves).
 */
@RunWith(RobolectricTestRunner.class)
public class SignalLossSettingTest {
    @Test
    public void switchedOnFromItsScreenIsStoredAndListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServers servers = AppSession.startSignedIn();
        try {
            AlarmsManager alarms = ((AppComponent) App.appComponent).alarmControllerProvider.get();
            AlarmSignalLossSettingsActivity signalLoss = LowAlarmThresholdSettingTest.openFromAlarmsMenu(app, 2,
                    AlarmSignalLossSettingsActivity.class);
            signalLoss.signalOnOffAction.performClick();
            assertTrue(alarms.getAlarmSettings().idleMode);

            signalLoss.setupSoundAction.performClick();
            Intent sound = shadowOf(signalLoss).getNextStartedActivity();
            assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, sound.getAction());
            assertEquals("signalLossAlarm", sound.getStringExtra(Settings.EXTRA_CHANNEL_ID));
            // Before Android 8 the row asks for the permission the tone list needs, which the app declares.
            onAndroid7(signalLoss.setupSoundAction::performClick);
            String asked = shadowOf(signalLoss).getLastRequestedPermission().requestedPermissions[0];
            assertTrue(asked, Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions).contains(asked));
            // Granted, the tone list opens; its Cancel leaves it.
            shadowOf(signalLoss).getNextStartedActivity(); // the system's permission prompt
            shadowOf(app).grantPermissions(asked);
            onAndroid7(() -> signalLoss.onRequestPermissionsResult(BatteryOptimizationChecker.SOUND_PERMISSION_REQUEST_CODE,
                    new String[]{asked}, new int[]{PackageManager.PERMISSION_GRANTED}));
            AlarmSetupGlucoseSoundActivity tones = Robolectric.buildActivity(AlarmSetupGlucoseSoundActivity.class,
                    shadowOf(signalLoss).getNextStartedActivity()).setup().get();
            // It names the alarm whose tone it sets.
            assertEquals(app.getString(R.string.alarm_signal_loss), tones.getSupportActionBar().getTitle().toString());
            tones.findViewById(R.id.cancelAction).performClick();
            assertTrue(tones.isFinishing());

            AlarmsSettingsActivity menu = Robolectric.buildActivity(AlarmsSettingsActivity.class, AlarmsSettingsActivity.createIntent(app)).setup().get();
            TextView state = menu.alarmMenuList.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.textState);
            assertEquals(app.getString(R.string.alarm_config_on), state.getText().toString());

            // The changed setting is uploaded as an alarm-setting entry.
            AppSession.awaitWork("data_upload_job_tag");
            boolean sent = false;
            for (AccountServer.Upload upload : servers.account.uploads()) {
                for (JsonElement entry : upload.deviceData.getAsJsonObject("measurementLog").getAsJsonArray("genericEntries")) {
                    JsonObject properties = entry.getAsJsonObject().getAsJsonObject("extendedProperties");
                    sent |= "com.renrorix.informatics.alarmSetting".equals(entry.getAsJsonObject().get("type").getAsString())
                            && properties.get("isSignalLossAlarmEnabled").getAsBoolean();
                }
            }
            assertTrue(sent);
        } finally {
            servers.close();
        }
    }

    /** Runs the step as the app runs on Android 7.1, before notification channels. */
    private static void onAndroid7(Runnable step) {
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            step.run();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}

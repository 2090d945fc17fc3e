package com.torvodor.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.torvodor.app.R;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.joda.time.DateTime;

import unnamed.AlertDialogHelper;
import unnamed.AppComponent;
import unnamed.BaseSensorActivity;
import unnamed.ComponentHolder;
import unnamed.DialogFactory;
import unnamed.DisplayZone;
import unnamed.DrawerActivity;
import unnamed.HomeSensorFragment;
import unnamed.Logger;
import unnamed.ReadingScope;
import unnamed.SensorRepository;
import unnamed.SensorSession;
import unnamed.SensorState;
import unnamed.SwitchDeviceFragmentFactory;
import unnamed.WarmupFragmentCallable;

/**
 * The main screen, inside the navigation drawer. It shows the current sensor: the warm-up
 * countdown while the sensor warms up, the sensor status with the dashboard of the last 24 hours
 * while it runs (or has ended with readings still recent), and how to apply and scan a new sensor
 * when there is none. It is shown again after every scan made on it.
 */
@BaseSensorActivity.MenuResource(R.menu.default_menu)
public class HomeActivity extends DrawerActivity {

    /** Shows how to apply and scan a new sensor whatever the current sensor's state. */
    public static final String EXTRA_NEW_SENSOR = "new_sensor";

    /** Shows the vitamin C warning once the screen is up (after a sensor was activated). */
    public static final String EXTRA_VITAMIN_C_WARNING = "vitamin_c_warning";

    /** Readings younger than this keep the dashboard on the screen. */
    public static final long RECENT_DATA_MILLIS = 24L * 60 * 60 * 1000;

    public static final String CONTENT_TAG = "home_content";

    /** The intents that open this screen. */
    public static final class IntentFactory {

        private IntentFactory() {
        }

        /**
         * The home screen, brought to the front of its task with what was above it closed. Any
         * context may start it.
         */
        public static Intent createIntent(Context context) {
            return new Intent(context, HomeActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        /** The home screen followed by the vitamin C warning. */
        public static Intent createVitaminCIntent(Context context) {
            return createIntent(context).putExtra(EXTRA_VITAMIN_C_WARNING, true);
        }
    }

    public static Intent createIntent(Context context) {
        return IntentFactory.createIntent(context);
    }

    /** The home screen showing how to apply and scan a new sensor. */
    public static Intent createNewSensorIntent(Context context) {
        return IntentFactory.createIntent(context).putExtra(EXTRA_NEW_SENSOR, true);
    }

    public final ExecutorService background = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Raised while the screen is between onResume and onPause. */
    public boolean resumed = false;

    /**
     * What the content shown was chosen from (state, sensor, recent data, new-sensor request);
     * the content is only replaced when this changes.
     */
    public String contentKey;

    @Override
    public void inject(ComponentHolder holder) {
        AppComponent component = (AppComponent) holder;
        injectSensorBase(component);
        dataStore = component.preferenceProvider.get();
        alarmsManager = component.uploadHelperProvider.get();
        uploadWorker = component.uploadWorkerProvider.get();
        firstName = component.noteProvider.get();
        lastName = component.tagProvider.get();
        homeIntentSupplier = component.notificationIntent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        if (savedInstanceState != null) {
            // Recreated: the vitamin C warning of the start intent was shown by the first instance.
            getIntent().removeExtra(EXTRA_VITAMIN_C_WARNING);
        }
    }

    @Override
    public int getCheckedMenuId() {
        return R.id.navigation_item_home;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (isFinishing()) {
            // DrawerActivity restarts the app when the start intent no longer leads here.
            return;
        }
        refresh();
        if (getIntent().getBooleanExtra(EXTRA_VITAMIN_C_WARNING, false)) {
            // Shown once: the extra is dropped so a later resume does not repeat it.
            getIntent().removeExtra(EXTRA_VITAMIN_C_WARNING);
            AlertDialogHelper.showDialogByResId(this, R.string.vitaminC_warning_title,
                    R.string.vitaminC_warning_message, R.drawable.ic_dialog_warning,
                    DialogFactory.INSTANCE).show();
        }
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        background.shutdownNow();
        super.onDestroy();
    }

    /**
     * Looks at the current sensor and its readings again (off the main thread) and shows the
     * matching content. ScanSensorFragment calls this after a scan made on this screen.
     */
    public void refresh() {
        final SensorSession<DateTime> sensor = currentSensor();
        final SensorState state = SensorState.of(sensor, clock);
        final boolean newSensor = getIntent().getBooleanExtra(EXTRA_NEW_SENSOR, false);
        final DateTime now = clock.now();
        background.execute(() -> {
            boolean recent;
            try {
                recent = hasRecentData(now);
            } catch (RuntimeException e) {
                Logger.TREE.e(e, "Reading the recent glucose data failed");
                recent = false;
            }
            final boolean hasRecentData = recent;
            final String key = state + "/" + (sensor == null ? "" : sensor.sessionId) + "/" + hasRecentData + "/" + newSensor;
            mainHandler.post(() -> {
                if (!resumed || isFinishing() || isDestroyed()) {
                    return;
                }
                if (key.equals(contentKey) && getSupportFragmentManager().findFragmentByTag(CONTENT_TAG) != null) {
                    return;
                }
                contentKey = key;
                showContent(chooseContent(sensor, state, hasRecentData, newSensor));
            });
        });
    }

    public final SensorSession<DateTime> currentSensor() {
        return userSession == null ? null : ((SensorRepository.Impl) userSession).getCurrentSensor();
    }

    /**
     * Whether the sensor database holds a reading of the last 24 hours, from any sensor.
     */
    public final boolean hasRecentData(DateTime now) {
        if (userSession == null) {
            return false;
        }
        SensorRepository.Impl sensors = (SensorRepository.Impl) userSession;
        DateTime start = now.minus(RECENT_DATA_MILLIS);
        List<?> historic = sensors.getHistoricReadingsBetween(start, now, DisplayZone.UTC, ReadingScope.ALL);
        if (historic != null && !historic.isEmpty()) {
            return true;
        }
        List<?> realTime = sensors.getRealTimeReadingsBetween(start, now, DisplayZone.UTC, ReadingScope.ALL);
        return realTime != null && !realTime.isEmpty();
    }

    /**
     * The content for the sensor's state: warm-up countdown, sensor status (with the dashboard
     * when there are recent readings, during warm-up too), or the new-sensor instructions when
     * there is no sensor or it has ended without recent readings, or when they were asked for.
     */
    public final Callable<? extends Fragment> chooseContent(SensorSession<DateTime> sensor, SensorState state,
                                                           boolean hasRecentData, boolean newSensor) {
        if (newSensor) {
            return (Callable<Fragment>) SwitchDeviceFragmentFactory.PLAIN;
        }
        switch (state) {
            case WARMING_UP:
                if (hasRecentData) {
                    return () -> homeSensorFragment(sensor, true);
                }
                return new WarmupFragmentCallable<Fragment>(sensor.getWarmupEndDate());
            case ACTIVE:
                return () -> homeSensorFragment(sensor, hasRecentData);
            case ENDED:
                if (hasRecentData) {
                    return () -> homeSensorFragment(sensor, true);
                }
                return (Callable<Fragment>) SwitchDeviceFragmentFactory.PLAIN;
            case NONE:
            default:
                return (Callable<Fragment>) SwitchDeviceFragmentFactory.PLAIN;
        }
    }

    public static Fragment homeSensorFragment(SensorSession<DateTime> sensor, boolean hasRecentData) {
        HomeSensorFragment fragment = new HomeSensorFragment();
        Bundle args = new Bundle();
        args.putBoolean("hasRecentData", hasRecentData);
        args.putParcelable("sensor", sensor);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Puts the new content in place of the old one.
     */
    public final void showContent(Callable<? extends Fragment> content) {
        Fragment fragment;
        try {
            fragment = content.call();
        } catch (Exception e) {
            Logger.TREE.e(e, "Creating the home content failed");
            return;
        }
        Logger.TREE.d("Home shows %s", fragment.getClass().getSimpleName());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_content, fragment, CONTENT_TAG)
                .commitAllowingStateLoss();
    }
}

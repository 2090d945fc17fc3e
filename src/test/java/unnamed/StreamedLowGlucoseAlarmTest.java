package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.location.LocationManager;
import android.os.Looper;

import com.torvodor.app.core.App;
import com.torvodor.app.services.EnqueuedWork;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppSession;
import standin.BleSensor;
import standin.NfcVSensor;
import standin.StandInServers;

/**
 * A sensor activated by a scan streams a low reading over Bluetooth: the app stores it, posts the
 * low-glucose alarm on its channel, and the alarm's dismiss button clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamedLowGlucoseAlarmTest {
    @Test
    public void streamedLowReadingIsStoredAlarmedAndDismissed() throws Exception {
        StandInServers servers = AppSession.startSignedIn();
        try {
            AlarmsManager alarms = ((AppComponent) App.appComponent).alarmControllerProvider.get();
            alarms.setAlarmEnabled(AlarmKind.LOW, true);
            alarms.setAlarmThreshold(AlarmKind.LOW, 70f);

            SasDatabase database = streamFromNewSensor(55);
            assertEquals(55.0, database.currentReadingDao.queryForAll().get(0).getGlucoseValue(), 0.0);

            // The alarms take the reading after it is stored, on the streaming thread.
            Notification low = awaitAlarm("LowGlucose");
            assertNotNull(low);
            assertEquals("lowGlucoseAlarm", low.getChannelId());

            low.actions[0].actionIntent.send(); // its dismiss button
            awaitAlarmGone("LowGlucose");
        } finally {
            servers.close();
        }
    }

    /**
     * With the low alarm off, a streamed 50 is below the urgent low alarm's fixed 55 mg/dL, which
     * cannot be switched off: it is posted on its own channel, and its dismiss button takes it down
     * and starts its dismiss period.
     */
    @Test
    public void streamedUrgentLowIsAlarmedOnItsOwnChannelAndDismissed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServers servers = AppSession.startSignedIn();
        try {
            AlarmsManager alarms = ((AppComponent) App.appComponent).alarmControllerProvider.get();
            alarms.setAlarmEnabled(AlarmKind.LOW, false);
            streamFromNewSensor(50);

            Notification urgent = awaitAlarm("FixLowGlucose");
            assertEquals("fixedLowGlucoseAlarm", urgent.getChannelId());
            assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification("LowGlucose", 12));

            urgent.actions[0].actionIntent.send(); // its dismiss button
            awaitAlarmGone("FixLowGlucose");
            assertNotEquals(0L, alarms.getLastFixLowDismissTime());
        } finally {
            servers.close();
        }
    }

    @Test
    public void aScanWhoseHistoryShowsTheRecoveryEndsTheLowEpisode() throws Exception {
        StandInServers servers = AppSession.startSignedIn();
        try {
            AlarmsManager alarms = ((AppComponent) App.appComponent).alarmControllerProvider.get();
            alarms.setAlarmEnabled(AlarmKind.LOW, true);
            alarms.setAlarmThreshold(AlarmKind.LOW, 70f);
            streamFromNewSensor(55);
            AppSession.waitFor(() -> alarms.getLowEpisodeStartTime() != 0);

            // An hour later, after the stream was lost, a scan reads 75 (still low), but the readings
            // the sensor stored meanwhile were 100: the low episode is over.
            NfcVSensor sensor = NfcVSensor.running(0x5A5A5A, 185, 100);
            sensor.patchInfo[2] = 0x31;
            for (int i = 0; i < 16; i++) {
                sensor.memory[28 + 6 * i] = 75;
            }
            SensorScanTest.scanAgo(sensor, -3600_000L);
            assertEquals(0, alarms.getLowEpisodeStartTime());
        } finally {
            servers.close();
        }
    }

    /** A Bluetooth scan the phone reports as failed is started again after the usual pause, and finds the sensor. */
    @Test
    public void aFailedBluetoothScanIsStartedAgain() throws Exception {
        StandInServers servers = AppSession.startSignedIn();
        try {
            SensorRepository.Impl sensors = activateForStreaming();
            BleSensorConnector connector = ((AppComponent) App.appComponent).uploadWorkerProvider.get();
            AppSession.waitFor(() -> connector.scanning);
            BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner().stopScan(connector.scanCallback);
            connector.scanCallback.onScanFailed(ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED);
            new BleSensor(sensors.getCurrentSensor().getSerialNumber(), 125, 120).advertise();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // the pause before the next scan

            SasDatabase database = (SasDatabase) sensors.database;
            AppSession.waitFor(() -> !database.currentReadingDao.queryForAll().isEmpty());
        } finally {
            servers.close();
        }
    }

    /** Runs the app's queued work until the alarm under this tag is posted, and returns it. */
    public static Notification awaitAlarm(String tag) throws Exception {
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        AppSession.waitFor(() -> {
            EnqueuedWork.runAll();
            return shadowOf(notifications).getNotification(tag, 12) != null;
        });
        return shadowOf(notifications).getNotification(tag, 12);
    }

    /** Runs the app's queued work until the alarm under this tag is taken down. */
    public static void awaitAlarmGone(String tag) throws Exception {
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        AppSession.waitFor(() -> {
            EnqueuedWork.runAll();
            return shadowOf(notifications).getNotification(tag, 12) == null;
        });
    }

    /**
     * Readies the phone (NFC, Bluetooth and location on, the app's Bluetooth permissions granted),
     * activates a sensor of the family alarms follow (patch type 3, serial "3...") by a scan two
     * hours ago, and has it stream the value over Bluetooth; returns the app's sensor database
     * once the reading is stored.
     */
    public static SasDatabase streamFromNewSensor(int glucoseMgDl) throws Exception {
        SensorRepository.Impl sensors = activateForStreaming();
        new BleSensor(sensors.getCurrentSensor().getSerialNumber(), 125, glucoseMgDl).advertise();
        SasDatabase database = (SasDatabase) sensors.database;
        AppSession.waitFor(() -> !database.currentReadingDao.queryForAll().isEmpty());
        return database;
    }

    /** A sensor activated by a scan on a phone that lets the app look for it over Bluetooth. */
    private static SensorRepository.Impl activateForStreaming() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SensorScanTest.phoneWithNfc();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);

        NfcVSensor sensor = NfcVSensor.running(0x5A5A5A, 5, 142);
        sensor.patchInfo[2] = 0x31;
        SensorScanTest.scanAgo(sensor, 2 * 3600_000L);
        return (SensorRepository.Impl) ((AppComponent) App.appComponent).uploadRequestProvider.get();
    }
}

package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;

/**
 * Starts a BLE scan for the active sensor (filtered by the sensor service) and schedules the scan
 * timeout. Does nothing while Bluetooth is off or a scan is already running.
 */
public class StartScanRunnable implements Runnable {

    /** How long one scan runs before the timeout stops it and schedules a restart. */
    public static final long SCAN_DURATION_MILLIS = 30000L;

    public final BleSensorConnector connector;

    public StartScanRunnable(BleSensorConnector connector) {
        this.connector = connector;
    }

    @Override
    public void run() {
        if (!BleSensorConnector.checkBluetoothEnabled(connector) || connector.scanning) {
            return;
        }
        BluetoothAdapter adapter = BleSensorConnector.getAdapter(connector);
        BluetoothLeScanner scanner = BleSensorConnector.setScanner(connector, adapter.getBluetoothLeScanner());
        if (scanner == null) {
            Logger.tag(BleSensorConnector.TAG).e("BLE no scanner available");
            return;
        }
        Logger.DEFAULT.d("BLE Starting scan", new Object[0]);
        BleSensorConnector.setScanning(connector, true);
        scanner.startScan(BleSensorConnector.getScanFilters(connector),
                BleSensorConnector.getScanSettings(connector),
                BleSensorConnector.getScanCallback(connector));
        BleSensorConnector.getHandler(connector).postDelayed(
                BleSensorConnector.getScanTimeoutRunnable(connector), SCAN_DURATION_MILLIS);
    }
}

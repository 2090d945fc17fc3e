package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.SharedPreferences;

/**
 * Scan results for the connector: the first result that matches the active sensor stops the scan,
 * becomes the connector's device (its address is saved) and is connected to. A failed scan is
 * tried again later.
 */
public class BleScanCallback extends ScanCallback {

    public final BleSensorConnector connector;

    public BleScanCallback(BleSensorConnector connector) {
        this.connector = connector;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        if (!BleSensorConnector.checkScanResult(connector, result)) {
            return;
        }
        connector.stopScan(false);
        BluetoothDevice device = BleSensorConnector.setDevice(connector, result.getDevice());
        String address = BleSensorConnector.setActiveAddress(connector, device.getAddress());
        SharedPreferences.Editor editor = BleSensorConnector.getPreferences(connector).edit();
        editor.putString("_activeDeviceAddress_", address);
        editor.apply();
        Logger.DEFAULT.d("BLE found sensor at " + address, new Object[0]);
        connector.reconnect(0L);
    }

    @Override
    public void onScanFailed(int errorCode) {
        Logger.tag(BleSensorConnector.TAG).e("BLE scan failed with error " + errorCode);
        // Stopped as a timed-out scan is, so the next scan is started after the usual pause.
        connector.stopScan(true);
    }
}

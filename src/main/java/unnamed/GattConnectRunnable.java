/*
 * Starts a BLE GATT connection to the connector's device and stores the returned gatt handle back
 * on the connector.
 */
package unnamed;

public class GattConnectRunnable implements Runnable {

    public final BleSensorConnector connector;



    public GattConnectRunnable(BleSensorConnector bleSensorConnector) {
        this.connector = bleSensorConnector;
    }

    @Override
    public void run() {

        // Returns early when the Bluetooth check fails, so no connection attempt is made and gatt
        // is left unchanged.
        if (!BleSensorConnector.checkBluetoothEnabled(connector)) return;

        if (BleSensorConnector.getDevice(connector) != null) {
            Logger.INSTANCE.d("BLE initiating a connect attempt to " + BleSensorConnector.getDevice(connector).getAddress());
            // autoConnect is false, which requests a direct connection, and events go to the
            // connector's own gatt callback.
            connector.gatt = BleSensorConnector.getDevice(connector).connectGatt(BleSensorConnector.getApplication(connector), false, BleSensorConnector.getGattCallback(connector));
        }
    }

}

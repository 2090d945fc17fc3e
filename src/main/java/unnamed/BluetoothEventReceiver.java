package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows the Bluetooth adapter's state for the connector: reports each change, reconnects when
 * Bluetooth comes on and stops scanning when it goes off.
 */
public class BluetoothEventReceiver extends BroadcastReceiver {

    public final BleSensorConnector connector;

    public BluetoothEventReceiver(BleSensorConnector connector) {
        this.connector = connector;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        BleSensorConnector.reportBluetoothState(connector);
        if (state == BluetoothAdapter.STATE_ON) {
            connector.reconnect(0L);
        } else if (state == BluetoothAdapter.STATE_TURNING_OFF || state == BluetoothAdapter.STATE_OFF) {
            connector.stopScan(false);
        }
    }
}

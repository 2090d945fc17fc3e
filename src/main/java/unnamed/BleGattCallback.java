/*
 * Relays Android GATT callbacks to a BleSensorConnector and advances the connector's numeric
 * state. A connection starts service discovery, and a successful discovery is passed to the
 * connector. Under security generation 2, a descriptor write in state 1 sends the security
 * challenge. Command-characteristic notifications are then routed by state: 2 goes to the
 * challenge response and 3 to session data. In other generations, a characteristic write enables
 * response notifications and moves to state 4, where response notifications carry data chunks. Any
 * disconnect requests a reconnect and resets the state to 0.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

public class BleGattCallback extends BluetoothGattCallback {
  public final BleSensorConnector connector;

  public BleGattCallback(BleSensorConnector connector) {
    this.connector = connector;
  }

  @Override
  public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
    // This label is used only for the log, so any state other than connected is logged as
    // DISCONNECTED.
    String connectionState = "CONNECTED";
    if (newState != BluetoothProfile.STATE_CONNECTED) {
      connectionState = "DISCONNECTED";
    }
    String msg = "BLE onConnectionStateChange called with status:" + status
            + ", state:" + connectionState;
    Logger.ROOT.e(msg);
    if (newState == BluetoothProfile.STATE_CONNECTED) {
      connector.gatt.discoverServices();
    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
      // A drop in state 3 under generation 2, or in state 5 under generation 1, is reported as an
      // authentication failure before reconnecting; disconnects in other states skip the event.
      if ((BleSensorConnector.getSecurityGeneration(connector) == (2)
              && BleSensorConnector.getState(connector) == 3)
              || (BleSensorConnector.getSecurityGeneration(connector) == (1)
              && BleSensorConnector.getState(connector) == 5)) {
        FslEventBundle bundle = (FslEventBundle) ((Analytics) BleSensorConnector.getAppServices(connector)).createEvent("FSLLAuthFailure");
        bundle.bundle.putString("type", "BLEAuthFailure");
        // The timestamp is boxed as a Long so it can be stored with putSerializable.
        Long timestamp = System.currentTimeMillis();
        bundle.bundle.putSerializable("timestamp", timestamp);
        bundle.dispatch();
      }
      // Other newState values, such as connecting, match neither branch and leave the state
      // untouched.
      connector.reconnect(0L);
      BleSensorConnector.setState(connector, 0);
    }
  }

  @Override
  public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
    String msg = "BLE onCharacteristicWrite invoked, status:" + status;
    Logger.ROOT.d(msg);
    // Generation 2 ignores write completions because its handshake advances through descriptor
    // writes and command notifications instead.
    if (BleSensorConnector.getSecurityGeneration(connector) == (2)) {
      return;
    }
    // The write status is not checked, so the step runs on any completed write. Once notifications
    // are enabled, state 4 lets onCharacteristicChanged accept data chunks.
    if (BleSensorConnector.dispatchEnableNotification(connector, BleSensorConnector.getResponseCharacteristic(connector))) {
      BleSensorConnector.setState(connector, 4);

      // clear buffered chunks
      BleSensorConnector.setChunk20(connector, null);
      BleSensorConnector.setChunk18(connector, null);
      BleSensorConnector.setChunk8(connector, null);
    } else {
      // Without response notifications no data can arrive, so the link is dropped and the
      // disconnect branch above reconnects.
      Logger.tag(BleSensorConnector.TAG).e("ERROR: unable to set required ble characteristic notification");
      connector.gatt.disconnect();
    }
  }

  @Override
  // what happens for each characteristic change depends on the current connector state
  public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
    String msg = "BLE onCharacteristicChanged invoked: "
            + characteristic.getUuid().toString();
    Logger.ROOT.d(msg);
    // Characteristics are matched by UUID. Command notifications are acted on only under
    // generation 2; otherwise the else-if checks them against the response UUID.
    if (characteristic.getUuid().equals(BleSensorConnector.getCommandCharacteristic(connector).getUuid())
            && BleSensorConnector.getSecurityGeneration(connector) == (2)) {
      // Command notifications in any state other than 2 or 3 are ignored.
      if (BleSensorConnector.getState(connector) == 2) {
        BleSensorConnector.dispatchChallengeResponse(connector, characteristic);
      } else if (BleSensorConnector.getState(connector) == 3) {
        BleSensorConnector.dispatchSessionData(connector, characteristic);
      }
    } else if (characteristic.getUuid().equals(BleSensorConnector.getResponseCharacteristic(connector).getUuid())) {
      // Response chunks that arrive outside state 4 are dropped.
      if (4 == BleSensorConnector.getState(connector)) {
        BleSensorConnector.onDataChunk(connector, characteristic);
      }
    }
  }

  /**
   * For security generation 2 in state 1, triggers the security challenge once the descriptor is written.
   *
   * @param gatt       GATT client
   * @param descriptor Descriptor that was written to the associated remote device
   * @param status     The result of the write operation {@link android.bluetooth.BluetoothGatt#GATT_SUCCESS} if
   * the operation succeeds
   */
  @Override
  public void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
    super.onDescriptorWrite(gatt, descriptor, status);
    // The status argument is not consulted, so the challenge is sent whether or not the write
    // succeeded.
    if (BleSensorConnector.getSecurityGeneration(connector) == (2)
            && BleSensorConnector.getState(connector) == 1) {
      BleSensorConnector.sendSecurityChallenge(connector);
    }
  }

  @Override
  public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
    String msg = "onReadRemoteRssi";
    // On failure only the message is reported and dispatchStatus is skipped. On success an rssi of
    // -60 gives "onReadRemoteRssi [ -60 db ]".
    if (status != BluetoothGatt.GATT_SUCCESS) {
      connector.onSerialNumber(msg + " with error status - " + status);
    } else {
      connector.onSerialNumber(msg + " [ " + rssi + " db ]");
      BleSensorConnector.dispatchStatus(connector, rssi);
    }
  }

  /**
   * @param gatt   Bluetooth Gatt
   * @param status success or failure of discovery
   */
  @Override
  public void onServicesDiscovered(BluetoothGatt gatt, int status) {
    String msg = "BLE onServicesDiscovered invoked, status: " + status;
    Logger.ROOT.d(msg);
    // A failed discovery is only logged, so the connector is not told and its state does not
    // advance.
    if (status == BluetoothGatt.GATT_SUCCESS) {
      BleSensorConnector.onServicesDiscovered(connector);
    }
  }
}

/*
 * Finds a Bluetooth LE sensor by serial number, connects to it, unlocks it and joins its data
 * notifications into packets. setActiveDevice saves the chosen serial in preferences and starts a
 * scan filtered on the sensor service, and matchesScanResult accepts a result by remembered
 * address or by name. After service discovery, the matched sensor record's status selects the
 * unlock: either one passcode write, or a challenge exchange that is tracked in the state field
 * and ends with a session context. Scan starts, reconnects, chunk timeouts and packet hand-off are
 * all posted to one main-looper handler.
 */
package unnamed;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.joda.time.DateTime;

public class BleSensorConnector {
    public static final String TAG = "ita";

    /**
     * Handler bound to the main looper, so posted scan, connect and packet tasks run on the main
     * thread; stopScan removes the pending restart and timeout tasks from it.
     */
    public Handler mHandler;
    public ScanSettings scanSettings;
    public Application application;
    public Provider2<Marker2> sensorStore;
    public final AlarmsManager stateListener;
    public SharedPreferences preferences;
    public TimeSource clock;
    public AlarmStore appServices;

    public BluetoothAdapter adapter;
    public BluetoothManager bluetoothManager;
    public BluetoothLeScanner scanner;
    public BluetoothDevice device;
    public BluetoothGatt gatt;
    public String activeSerialNumber;

    // Sensor service with its command and response characteristics
    public final UUID SERVICE_UUID = UUID.fromString("0000fde3-0000-1000-8000-00805f9b34fb");
    public final UUID COMMAND_UUID = UUID.fromString("0000f001-0000-1000-8000-00805f9b34fb");
    public final UUID RESPONSE_UUID = UUID.fromString("0000f002-0000-1000-8000-00805f9b34fb");

    // Client characteristic configuration descriptor
    public final UUID NOTIFY_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Sensor record matched by serial number in onServicesDiscovered; it is null when no stored
     * record matches, and the unlock then stops before anything is written.
     */
    public SensorSession<DateTime> activeSensor;

    /**
     * Copied from the matched sensor's status: 2 selects the challenge exchange, and any other
     * value selects the passcode login.
     */
    public int securityGeneration;

    /**
     * Unlock progress: 1 after command notifications are requested, 2 after the challenge request,
     * 3 after the answer is written, 4 once the session is ready, 5 after a passcode login, and 0
     * after a failed notification request.
     */
    public int state;
    public BluetoothGattCharacteristic commandCharacteristic;
    public BluetoothGattCharacteristic responseCharacteristic;

    /**
     * Pending parts of one 46 byte data packet, held by notification length; when all three are
     * null, no packet is in progress.
     */
    public byte[] chunk20 = null;
    public byte[] chunk18 = null;
    public byte[] chunk8 = null;

    /**
     * Preference keys that let the active serial number and device address survive a restart; the
     * constructor reads both back, and either may be null.
     */
    private static final String PREF_ACTIVE_DEV_SN = "_activeDeviceSerialNumber_";
    private static final String PREF_ACTIVE_DEV_ADDRESS = "_activeDeviceAddress_";

    public List<ScanFilter> scanFilters = new ArrayList<>();

    /**
     * Address of the device matched for the active serial. setActiveDevice clears it, and while it
     * is set, matchesScanResult accepts that device by address alone.
     */
    public String activeAddress;

    /**
     * True while a scan runs; stopScan only calls the scanner and schedules a restart when this is
     * set.
     */
    public boolean scanning = false;
    /**
     * Session handle produced by onSessionData, or 0 when configuring the session failed.
     */
    public int sessionContext;
    /**
     * Created with 25 bytes when the challenge answer is written, then filled by the 7 byte and 18
     * byte session responses.
     */
    public byte[] responseBuffer;

    public BleSensorConnector(
        Application application,
        Provider2<Marker2> sensorStore,
        SharedPreferences preferences,
        AlarmsManager stateListener,
        TimeSource clock,
        AlarmStore appServices
    ) {
        // Device information service UUIDs, parsed but never kept
        UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb");

        this.application = application;
        this.sensorStore = sensorStore;
        this.preferences = preferences;
        this.stateListener = stateListener;
        this.clock = clock;
        this.appServices = appServices;

        // The main looper keeps every posted task on the thread that owns the Bluetooth objects
        // touched here.
        this.mHandler = new Handler(Looper.getMainLooper());
        this.activeSerialNumber = this.preferences.getString(PREF_ACTIVE_DEV_SN, null);
        this.activeAddress = this.preferences.getString(PREF_ACTIVE_DEV_ADDRESS, null);

        ScanSettings.Builder scanSettingsBuilder = new ScanSettings.Builder();
        // A report delay of 0 delivers each scan result as soon as it is seen instead of in
        // batches.
        scanSettingsBuilder.setReportDelay(0L);
        this.scanSettings = scanSettingsBuilder.build();

        ScanFilter.Builder scanFilterBuilder = new ScanFilter.Builder();
        // Only advertisements that carry the sensor service UUID reach the scan callback.
        scanFilterBuilder.setServiceUuid(new ParcelUuid(SERVICE_UUID));
        this.scanFilters.add(scanFilterBuilder.build());

    }

    /**
     * The static get, set and dispatch methods expose fields and instance methods to code that
     * holds a connector; each setter returns the value it stored.
     */
    public static byte[] getChunk8(BleSensorConnector connector) {
        return connector.chunk8;
    }

    public static int getSecurityGeneration(BleSensorConnector connector) {
        return connector.securityGeneration;
    }

    public static int getState(BleSensorConnector connector) {
        return connector.state;
    }

    public static void sendSecurityChallenge(BleSensorConnector connector) {
        connector.requestSecurityChallenge();
    }

    public static BluetoothGattCharacteristic getCommandCharacteristic(BleSensorConnector connector) {
        return connector.commandCharacteristic;
    }

    public static int getSessionContext(BleSensorConnector connector) {
        return connector.sessionContext;
    }

    public static AlarmsManager getStateListener(BleSensorConnector connector) {
        return connector.stateListener;
    }

    public static boolean checkBluetoothEnabled(BleSensorConnector connector) {
        return connector.isBluetoothEnabled();
    }

    public static BluetoothDevice getDevice(BleSensorConnector connector) {
        return connector.device;
    }

    public static AlarmStore getAppServices(BleSensorConnector connector) {
        return connector.appServices;
    }

    public static Application getApplication(BleSensorConnector connector) {
        return connector.application;
    }

    public static BluetoothGattCallback getGattCallback(BleSensorConnector connector) {
        return connector.gattCallback;
    }

    public static String getActiveAddress(BleSensorConnector connector) {
        return connector.activeAddress;
    }

    public static SharedPreferences getPreferences(BleSensorConnector connector) {
        return connector.preferences;
    }

    public static Runnable getRestartScanRunnable(BleSensorConnector connector) {
        return connector.restartScanRunnable;
    }

    public static Handler getHandler(BleSensorConnector connector) {
        return connector.mHandler;
    }

    public static BluetoothLeScanner getScanner(BleSensorConnector connector) {
        return connector.scanner;
    }

    public static BluetoothAdapter getAdapter(BleSensorConnector connector) {
        return connector.adapter;
    }

    public static List getScanFilters(BleSensorConnector connector) {
        return connector.scanFilters;
    }

    /**
     * Runs after service discovery on the open GATT. It looks up both characteristics, matches the
     * active serial against the stored sensors, and starts the unlock chosen by the sensor's
     * security generation.
     */
    public static void onServicesDiscovered(BleSensorConnector connector) {
        BluetoothGattService service = connector.gatt.getService(connector.SERVICE_UUID);
        if (service != null) {
            connector.commandCharacteristic = service.getCharacteristic(connector.COMMAND_UUID);
            connector.responseCharacteristic = service.getCharacteristic(connector.RESPONSE_UUID);
            // Without both characteristics the method returns and nothing is written.
            if (connector.commandCharacteristic != null && connector.responseCharacteristic != null) {
                String serialNumber = connector.activeSerialNumber;
                Iterator<SensorSession<DateTime>> iterator =
                        ((SensorRepository.Impl) connector.sensorStore.get()).getSensors().iterator();
                SensorSession<DateTime> match = null;
                // A linear search takes the first stored sensor whose serial equals the active
                // one.
                while (iterator.hasNext()) {
                    SensorSession<DateTime> candidate = iterator.next();
                    if (candidate.serialNumber.equals(serialNumber)) {
                        match = candidate;
                        break;
                    }
                }
                connector.activeSensor = match;
                if (match == null) {
                    return;
                }
                connector.securityGeneration = connector.activeSensor.status;
                // Generation 2 only subscribes to command notifications and sets state 1 here; the
                // challenge goes out later through requestSecurityChallenge, which proceeds only
                // from that state.
                if (connector.securityGeneration == 2) {
                    Logger.DEFAULT.d("Using security generation 2", new Object[0]);
                    connector.state = 1;
                    connector.enableNotification(connector.commandCharacteristic);
                    Logger.DEFAULT.d("Enabled Security notification", new Object[0]);
                    return;
                }
                Logger.DEFAULT.d("Using security generation 1", new Object[0]);
                byte[] passcode = null;
                try {
                    NativeSensorAccess access = (NativeSensorAccess) connector.sensorStore.get();
                    passcode = access.getLoginPasscode(connector.activeSensor);
                } catch (Exception e) {
                    // a failed passcode lookup leaves the login unsent
                    Logger.tag(TAG).e("getLoginPasscode failed " + e.getClass().getSimpleName());
                }
                // A failed or null passcode lookup leaves the state unchanged and sends nothing;
                // otherwise state 5 marks the login write.
                if (passcode != null) {
                    connector.state = 5;
                    connector.commandCharacteristic.setValue(passcode);
                    String message = "invoking writeCharacteristic with login passcode of " + passcode.length + " bytes";
                    connector.gatt.writeCharacteristic(connector.commandCharacteristic);
                }
            }
        }
    }

    public static ScanSettings getScanSettings(BleSensorConnector connector) {
        return connector.scanSettings;
    }

    public static ScanCallback getScanCallback(BleSensorConnector connector) {
        return connector.scanCallback;
    }

    public static Runnable getScanTimeoutRunnable(BleSensorConnector connector) {
        return connector.scanTimeoutRunnable;
    }

    public static void reportBluetoothState(BleSensorConnector connector) {
        connector.stateListener.setSensorConnected(connector.isBluetoothEnabled());
    }

    public static BluetoothGattCharacteristic getResponseCharacteristic(BleSensorConnector connector) {
        return connector.responseCharacteristic;
    }

    public static byte[] getChunk20(BleSensorConnector connector) {
        return connector.chunk20;
    }

    public static byte[] getChunk18(BleSensorConnector connector) {
        return connector.chunk18;
    }

    public static int setState(BleSensorConnector connector, int state) {
        connector.state = state;
        return state;
    }

    public static void dispatchSessionData(BleSensorConnector connector, BluetoothGattCharacteristic characteristic) {
        connector.onSessionData(characteristic);
    }

    public static byte[] setChunk8(BleSensorConnector connector, byte[] chunk) {
        connector.chunk8 = chunk;
        return chunk;
    }

    public static boolean dispatchEnableNotification(BleSensorConnector connector, BluetoothGattCharacteristic characteristic) {
        return connector.enableNotification(characteristic);
    }

    public static void dispatchChallengeResponse(BleSensorConnector connector, BluetoothGattCharacteristic characteristic) {
        connector.onChallengeResponse(characteristic);
    }

    public static void dispatchStatus(BleSensorConnector connector, int status) {
        connector.handleStatus(status);
    }

    // Collects the 20, 18 and 8 byte notifications into one 46 byte packet
    public static void onDataChunk(BleSensorConnector connector, BluetoothGattCharacteristic characteristic) {
        // Only the first chunk of a packet arms the 10 second ChunkTimeoutRunnable, because the
        // check runs before the new chunk is stored.
        if (connector.chunk20 == null && connector.chunk18 == null && connector.chunk8 == null) {
            connector.mHandler.postDelayed(new ChunkTimeoutRunnable(connector), 10000L);
        }
        byte[] value = characteristic.getValue();
        int length = value.length;
        // Chunks are told apart only by length, so a second chunk of the same length replaces the
        // first. Cloning keeps later changes to the characteristic's value out of the stored
        // bytes, and other lengths are not stored.
        if (length == 8) {
            connector.chunk8 = value.clone();
        } else if (length == 18) {
            connector.chunk18 = value.clone();
        } else if (length == 20) {
            connector.chunk20 = value.clone();
        } else {
            String message = "DEV ERROR: unexpected PDU length [" + value.length + "] in onCharacteristicChanged";
        }
        byte[] first = connector.chunk20;
        // With all three held, the chunks are laid out 20 + 18 + 8 = 46 bytes at offsets 0, 20 and
        // 38, the slots are cleared for the next packet, and the result is posted rather than
        // processed inline. Arrival order does not matter, for example 8, 20, 18.
        if (first != null && connector.chunk18 != null && connector.chunk8 != null) {
            byte[] packet = new byte[46];
            System.arraycopy(first, 0, packet, 0, 20);
            System.arraycopy(connector.chunk18, 0, packet, 20, 18);
            System.arraycopy(connector.chunk8, 0, packet, 38, 8);
            connector.chunk20 = null;
            connector.chunk18 = null;
            connector.chunk8 = null;
            connector.mHandler.post(new StreamingPacketTask(connector, packet));
        }
    }

    public static BluetoothDevice setDevice(BleSensorConnector connector, BluetoothDevice device) {
        connector.device = device;
        return device;
    }

    public static byte[] setChunk18(BleSensorConnector connector, byte[] chunk) {
        connector.chunk18 = chunk;
        return chunk;
    }

    public static boolean checkScanResult(BleSensorConnector connector, ScanResult result) {
        return connector.matchesScanResult(result);
    }

    public static String setActiveAddress(BleSensorConnector connector, String address) {
        connector.activeAddress = address;
        return address;
    }

    public static BluetoothLeScanner setScanner(BleSensorConnector connector, BluetoothLeScanner scanner) {
        connector.scanner = scanner;
        return scanner;
    }

    public static boolean setScanning(BleSensorConnector connector, boolean scanning) {
        connector.scanning = scanning;
        return scanning;
    }

    public static byte[] setChunk20(BleSensorConnector connector, byte[] chunk) {
        connector.chunk20 = chunk;
        return chunk;
    }

    public void setActiveDevice(String serialNumber) {
        Logger.DEFAULT.d("BLE setActiveDevice invoked with \"" + serialNumber + "\"", new Object[0]);
        // Acts only when the serial changes, from null to a value, from a value to null, or
        // between two different values; repeating the current serial does nothing.
        if (this.activeSerialNumber != null ? !(serialNumber != null && this.activeSerialNumber.equals(serialNumber)) : serialNumber != null) {
            // Stops scanning without a restart and closes any GATT, so nothing from the previous
            // device stays open.
            stopScan(false);

            if (this.gatt != null) {
                this.gatt.close();
                this.gatt = null;
            }

            this.device = null;

            this.activeSerialNumber = serialNumber;
            // The stored address belonged to the old device, so it is cleared and both values are
            // saved together.
            this.activeAddress = null;

            SharedPreferences.Editor preferenceEditor = this.preferences.edit();
            preferenceEditor.putString(PREF_ACTIVE_DEV_SN, this.activeSerialNumber);
            preferenceEditor.putString(PREF_ACTIVE_DEV_ADDRESS, this.activeAddress);
            preferenceEditor.apply();
            // A null serial only tears down; a non-null one starts scanning with no delay.
            if (this.activeSerialNumber != null) {
                Logger.DEFAULT.d("BLE Starting BLE scanning", new Object[0]);
                startScan(0L);
            }
        }
    }

    /**
     * False while no adapter has been assigned, as well as when Bluetooth is off.
     */
    public final boolean isBluetoothEnabled() {
        if (this.adapter != null) {
            return this.adapter.isEnabled();
        }
        return false;
    }

    public void checkSensorExpired() {
        SensorSession<DateTime> sensor = ((SensorRepository.Impl) this.sensorStore.get()).getCurrentSensor();
        // Acts only on a current sensor that has reached ENDED. It records the expiry, clears the
        // active device (which stops scanning and closes the GATT) and then notifies the listener.
        if (sensor != null && SensorState.stateOf(sensor, this.clock) == SensorState.ENDED) {
            ((FslEventBundle) ((Analytics) this.appServices).createEvent("sensor_expired")).dispatch();
            ((Analytics) this.appServices).setUserProperty("active_sensor_type", "sensor_became_inactive");
            setActiveDevice(null);
            this.stateListener.onSensorExpired();
        }
    }

    public final void notifyBluetoothState() {
        this.stateListener.setSensorConnected(isBluetoothEnabled());
    }

    public void onSerialNumber(String serialNumber) {
    }

    /**
     * Sends the one-byte read-challenge command 32 and moves to state 2. Any state other than 1 is
     * logged and ignored, so the request is not repeated within one unlock.
     */
    public final void requestSecurityChallenge() {
        byte[] challenge = new byte[1];
        if (this.state != 1) {
            Logger.tag(TAG).e("Invalid state " + this.state);
            return;
        }

        this.state = 2;

        challenge[0] = (byte) 32;

        this.commandCharacteristic.setValue(challenge);
        this.gatt.writeCharacteristic(this.commandCharacteristic);
        Logger.DEFAULT.d("Sent read security challenge", new Object[0]);
    }

    public void stopScan(boolean restart) {
        Logger.DEFAULT.d("BLE Stopping scanning", new Object[0]);
        // Both pending tasks are removed even when no scan is running, so this also cancels a
        // scheduled restart.
        this.mHandler.removeCallbacks(this.restartScanRunnable);
        this.mHandler.removeCallbacks(this.scanTimeoutRunnable);
        if (this.scanning) {
            this.scanning = false;
            if (isBluetoothEnabled()) {
                this.scanner.stopScan(this.scanCallback);
                // A restart is queued 60 seconds later only when a scan was actually stopped with
                // Bluetooth on.
                if (restart) {
                    this.mHandler.postDelayed(this.restartScanRunnable, 60000);
                }
            }
        }
    }

    public void startScan(long delay) {
        int sdkVersion = Build.VERSION.SDK_INT;
        // Scanning is posted only when location permission is held and the GPS or network provider
        // is on; otherwise the listener is told location is required and nothing is posted.
        if (BatteryOptimizationChecker.isLocationPermissionMissing(this.application)) {
            this.stateListener.markLocationPermissionRequired();
        } else {
            LocationManager lm = (LocationManager) this.application.getSystemService("location");
            boolean gpsEnabled = false;
            boolean netEnabled = false;
            // Each provider is checked in its own try, so a failing check counts only that
            // provider as off.
            try {
                gpsEnabled = lm.isProviderEnabled("gps");
            } catch (Exception err) {
                Logger.DEFAULT.e("BLE Exception enabling gps", new Object[0]);
            }
            try {
                netEnabled = lm.isProviderEnabled("network");
            } catch (Exception err) {
                Logger.DEFAULT.e("BLE Exception enabling nework provider", new Object[0]);
            }
            if (gpsEnabled || netEnabled) {
                this.stateListener.setLocationPermissionRequired(false);
                this.mHandler.postDelayed(new StartScanRunnable(this), delay);
                return;
            }
            this.stateListener.markLocationPermissionRequired();
        }
    }

    /**
     * Closes any existing GATT first. With a known device, a reconnect is posted after the delay,
     * and a missing permission is reported without cancelling it. Otherwise an active serial falls
     * back to startScan, and with neither, nothing happens.
     */
    public void reconnect(long delay) {
        if (this.gatt != null) {
            this.gatt.close();
            this.gatt = null;
        }
        if (this.device != null) {
            if (BatteryOptimizationChecker.isLocationPermissionMissing(this.application)) {
                this.stateListener.markLocationPermissionRequired();
                Logger.DEFAULT.i("BLE Location Permission has been been revoked since last connect. Request it again", new Object[0]);
            }
            this.mHandler.postDelayed(new GattConnectRunnable(this), delay);
        } else if (this.activeSerialNumber != null) {
            Logger.DEFAULT.d("We don't have an active BLE peripheral", new Object[0]);
            startScan(delay);
        }
    }

    /**
     * Unlike startScan, this posts a scan start without checking permission or location providers.
     */
    public final void scheduleScan(long delay) {
        this.mHandler.postDelayed(new StartScanRunnable(this), delay);
    }

    /**
     * Accepts a result whose advertised name starts with the fixed six-character prefix and that
     * either comes from the remembered address or has a name ending in the active serial.
     */
    public final boolean matchesScanResult(ScanResult result) {
        String localName = result.getScanRecord().getDeviceName();
        // Results with no advertised name are rejected before any other check.
        if (localName == null) {
            Logger.DEFAULT.d("BLE No device name found in scan record", new Object[0]);
            return false;
        }
        Logger.DEFAULT.d("BLE SCAN:   local name [" + localName + "]", new Object[0]);
        if (!localName.startsWith("ABBOTT")) {
            Logger.DEFAULT.d("BLE SCAN:  ABBOTT not in prefix [" + localName + "]", new Object[0]);
            return false;
        }
        if (this.activeAddress != null) {
            BluetoothDevice device = result.getDevice();
            if (this.activeAddress.equals(device.getAddress())) {
                return true;
            }
        }
        // substring(6) removes exactly the prefix, so the prefix followed by "X123" compares
        // "X123" with the active serial.
        if (localName.substring(6).equals(this.activeSerialNumber)) {
            return true;
        }
        return false;
    }

    /**
     * Enables local delivery, then writes the notification value to the client configuration
     * descriptor so the sensor starts sending. Returns whether the descriptor write was started.
     */
    public final boolean enableNotification(BluetoothGattCharacteristic characteristic) {
        this.gatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(NOTIFY_DESCRIPTOR_UUID);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        return this.gatt.writeDescriptor(descriptor);
    }

    /**
     * Answers a 14 byte challenge through the sensor store. Another length or a failing answer
     * returns early with state still 2. On success it moves to state 3, prepares the 25 byte
     * session buffer and writes the answer.
     */
    public final void onChallengeResponse(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        if (value.length != 14) {
            Logger.tag(TAG).e("Invalid challenge response");
            return;
        }
        byte[] response;
        try {
            NativeSensorAccess access = (NativeSensorAccess) this.sensorStore.get();
            response = access.answerChallenge(this.activeSensor, value);
        } catch (Exception e) {
            Logger.tag(TAG).e("streamingUnlock failed " + e.getClass().getSimpleName());
            return;
        }
        this.state = 3;
        this.responseBuffer = new byte[25];
        this.commandCharacteristic.setValue(response);
        this.gatt.writeCharacteristic(this.commandCharacteristic);
    }

    // The 25 byte session response arrives as a 7 byte and an 18 byte part
    public final void onSessionData(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        // The 7 byte part fills offsets 0 to 6 and must come before the 18 byte part, which fills
        // 7 to 24 and triggers session setup.
        if (value.length == 7) {
            System.arraycopy(value, 0, this.responseBuffer, 0, value.length);
            return;
        }
        if (value.length == 18) {
            System.arraycopy(value, 0, this.responseBuffer, 7, value.length);
            NativeSensorAccess access = (NativeSensorAccess) this.sensorStore.get();
            byte[] buffer = this.responseBuffer;
            int context;
            // A nonzero result from configureSession counts as failure, so the session is released
            // and 0 is stored; otherwise the existing session handle becomes the context.
            if (access.library.configureSession(access.sessionHandle, 1, buffer) != 0) {
                access.releaseSession(access.sessionHandle);
                context = 0;
            } else {
                context = access.sessionHandle;
            }
            this.sessionContext = context;
            // A context of 0 or below ends the exchange here, leaving state at 3.
            if (context <= 0) {
                Logger.tag(TAG).e("Error creating session context");
                return;
            }
            Logger.DEFAULT.d("Gen2 session " + this.sessionContext, new Object[0]);
            // State 4 marks the session ready. If the response-notification request can't be
            // started, the state drops to 0 and the link is disconnected.
            this.state = 4;
            if (!enableNotification(this.responseCharacteristic)) {
                this.state = 0;
                this.gatt.disconnect();
            }
            return;
        }
        // Any length other than 7 or 18 is logged and leaves the buffer and state unchanged.
        Logger.tag(TAG).e("Erroneous response length " + value.length);
    }

    public final void handleStatus(int status) {
    }

    // Scan and connection callbacks
    public Runnable scanTimeoutRunnable = new ScanTimeoutRunnable(this);
    public Runnable restartScanRunnable = new RestartScanRunnable(this);

    public final BluetoothGattCallback gattCallback = new BleGattCallback(this);

    public final ScanCallback scanCallback = new BleScanCallback(this);

    public final BroadcastReceiver bondReceiver = new BluetoothEventReceiver(this);

}

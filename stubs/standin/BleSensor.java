/*
 * STAND-IN for a glucose sensor seen over Bluetooth LE, a device not available here. It plays the
 * sensor's side of the GATT exchange the app's connector (BleSensorConnector) runs, on Robolectric's
 * Bluetooth shadows, and answers from its own state (serial number, age, glucose value):
 *   advertising     the sensor service (16-bit UUID FDE3) and a local name: the name prefix the
 *                   connector's scan check requires, then the serial number
 *   connection      accepted; discovery finds the sensor service with its command (F001, write and
 *                   notify) and response (F002, notify) characteristics
 *   login           a first-generation login: the 9-byte unlock payload written to the command
 *                   characteristic (personalization index, enable timestamp, unlock count); any
 *                   other length drops the connection
 *   streaming       once the app enables notifications on the response characteristic after the
 *                   login, the sensor sends its current reading as one 46-byte packet, notified in
 *                   parts of 20, 18 and 8 bytes; stream() sends the next one
 * The packet is laid out as the stand-in for the native processing reads it (see
 * DataProcessingNative): 7 records of 4 bytes, 0, 2, 4, 6, 7, 12 and 15 minutes old, each holding
 * the glucose value in bits 0..13 with all quality flags good, then the sensor's age in minutes,
 * little-endian, at bytes 40..41. The second-generation challenge login is not played: the app has
 * no streaming authentication data for a sensor to answer it with.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import unnamed.BleSensorConnector;

/**
 * A stand-in sensor: advertises itself, takes the app's GATT connection, checks its login and
 * streams its glucose value.
 */
public class BleSensor
{
    public static final UUID SERVICE = UUID.fromString("0000fde3-0000-1000-8000-00805f9b34fb");
    public static final UUID COMMAND = UUID.fromString("0000f001-0000-1000-8000-00805f9b34fb");
    public static final UUID RESPONSE = UUID.fromString("0000f002-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY_CONFIGURATION = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static final int LOGIN_LENGTH = 9;
    private static final int PACKET_LENGTH = 46;
    private static final int[] PART_LENGTHS = {20, 18, 8};
    private static final int RECORD_COUNT = 7;
    private static final int AGE_OFFSET = 40;

    public final String serialNumber;
    public final BluetoothDevice device;
    public int ageMinutes;
    public int glucoseMgDl;

    private final BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<UUID> notifying = new HashSet<>();
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private boolean loggedIn;

    public BleSensor(String serialNumber, int ageMinutes, int glucoseMgDl)
    {
        this.serialNumber = serialNumber;
        this.ageMinutes = ageMinutes;
        this.glucoseMgDl = glucoseMgDl;
        int h = serialNumber.hashCode();
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(String.format("E0:07:%02X:%02X:%02X:%02X", h >>> 24, (h >> 16) & 0xFF, (h >> 8) & 0xFF, h & 0xFF));
        shadowOf(device).setGattConnectionInterceptor(this::accept);

        BluetoothGattCharacteristic command = new BluetoothGattCharacteristic(COMMAND,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic response = new BluetoothGattCharacteristic(RESPONSE,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        for (BluetoothGattCharacteristic characteristic : Arrays.asList(command, response))
        {
            characteristic.addDescriptor(new BluetoothGattDescriptor(NOTIFY_CONFIGURATION,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(characteristic);
        }
    }

    /**
     * Starts advertising: scans the app starts from now on find the sensor, and so does each scan
     * already running whose filters match it.
     */
    public void advertise()
    {
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advertisement()), -60, System.nanoTime());
        ShadowBluetoothLeScanner scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        scanner.addScanResult(result);
        for (ShadowBluetoothLeScanner.ScanParams scan : scanner.getActiveScans())
        {
            ScanCallback callback = scan.scanCallback();
            List<ScanFilter> filters = scan.scanFilters() == null ? List.of() : scan.scanFilters();
            boolean matches = filters.isEmpty() || filters.stream().anyMatch(filter -> filter.matches(result));
            if (callback != null && matches)
            {
                handler.post(() -> callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result));
            }
        }
    }

    /** Sends the current reading, if the app is logged in and listening. */
    public void stream()
    {
        if (!loggedIn || !notifying.contains(RESPONSE))
        {
            return;
        }
        byte[] packet = packet();
        int offset = 0;
        for (int length : PART_LENGTHS)
        {
            notify(service.getCharacteristic(RESPONSE), Arrays.copyOfRange(packet, offset, offset + length));
            offset += length;
        }
    }

    /** The packet of the current reading: every record holds the glucose value, then the age. */
    public byte[] packet()
    {
        byte[] packet = new byte[PACKET_LENGTH];
        for (int i = 0; i < RECORD_COUNT; i++)
        {
            packet[4 * i] = (byte) glucoseMgDl;
            packet[4 * i + 1] = (byte) ((glucoseMgDl >> 8) & 0x3F);
        }
        packet[AGE_OFFSET] = (byte) ageMinutes;
        packet[AGE_OFFSET + 1] = (byte) (ageMinutes >> 8);
        return packet;
    }

    /** Advertising data: flags, the complete list of 16-bit service UUIDs, the complete local name. */
    private byte[] advertisement()
    {
        byte[] name = (namePrefix() + serialNumber).getBytes(StandardCharsets.US_ASCII);
        byte[] data = new byte[3 + 4 + 2 + name.length];
        data[0] = 2;
        data[1] = 0x01;
        data[2] = 0x06;
        data[3] = 3;
        data[4] = 0x03;
        data[5] = (byte) (SERVICE.getMostSignificantBits() >> 32);
        data[6] = (byte) (SERVICE.getMostSignificantBits() >> 40);
        data[7] = (byte) (name.length + 1);
        data[8] = 0x09;
        System.arraycopy(name, 0, data, 9, name.length);
        return data;
    }

    /**
     * The name prefix the app's connector requires of a sensor: the string its matchesScanResult
     * hands to String.startsWith, read from the connector's compiled code.
     */
    private static String namePrefix()
    {
        try (InputStream in = BleSensorConnector.class.getResourceAsStream("BleSensorConnector.class"))
        {
            ClassNode connector = new ClassNode();
            new ClassReader(in).accept(connector, 0);
            for (MethodNode method : connector.methods)
            {
                for (AbstractInsnNode insn = method.instructions.getFirst(); insn != null; insn = insn.getNext())
                {
                    if (method.name.equals("matchesScanResult") && insn instanceof LdcInsnNode && insn.getNext() instanceof MethodInsnNode
                            && ((MethodInsnNode) insn.getNext()).name.equals("startsWith"))
                    {
                        return (String) ((LdcInsnNode) insn).cst;
                    }
                }
            }
        }
        catch (java.io.IOException e)
        {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("the connector checks no name prefix");
    }

    /** A connection from the app: the sensor sits behind the link and accepts it. */
    private void accept(BluetoothGatt connection)
    {
        gatt = connection;
        ShadowBluetoothGatt shadow = shadowOf(connection);
        app = shadow.getGattCallback();
        shadow.setGattCallback(new Link());
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(service.getCharacteristic(COMMAND));
        shadow.allowCharacteristicNotification(service.getCharacteristic(RESPONSE));
        loggedIn = false;
        notifying.clear();
        handler.post(() -> shadow.notifyConnection(device.getAddress()));
    }

    /** What the app writes to the command characteristic. */
    private void onCommand(byte[] command)
    {
        if (command != null && command.length == LOGIN_LENGTH)
        {
            loggedIn = true;
        }
        else
        {
            loggedIn = false;
            handler.post(() -> shadowOf(gatt).notifyDisconnection(device.getAddress()));
        }
    }

    private void notify(BluetoothGattCharacteristic characteristic, byte[] value)
    {
        handler.post(() -> {
            characteristic.setValue(value);
            app.onCharacteristicChanged(gatt, characteristic);
        });
    }

    /** The app's side of the link: the sensor sees each write, then the app gets its callback. */
    private class Link extends BluetoothGattCallback
    {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState)
        {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status)
        {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status)
        {
            if (characteristic.getUuid().equals(COMMAND))
            {
                onCommand(characteristic.getValue());
            }
            app.onCharacteristicWrite(g, characteristic, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status)
        {
            UUID characteristic = descriptor.getCharacteristic().getUuid();
            if (Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE))
            {
                notifying.add(characteristic);
            }
            else
            {
                notifying.remove(characteristic);
            }
            app.onDescriptorWrite(g, descriptor, status);
            if (characteristic.equals(RESPONSE))
            {
                handler.post(BleSensor.this::stream);
            }
        }
    }
}

/*
 * Decodes one BLE streaming packet into a glucose reading and reports it to the connector's state
 * listener. For security generation 2, the packet first passes through the native processor with
 * the connector's session context. Otherwise the raw packet goes straight to processReading with
 * the current sensor. Progress and errors are sent as text through the connector's onSerialNumber,
 * and every failure ends with checkSensorExpired.
 */
package unnamed;

import com.renrorix.flashglucose.sensorabstractionservice.dataprocessing.DataProcessingNative;

import java.util.Arrays;
import java.util.Date;

import org.joda.time.DateTime;

public class StreamingPacketTask implements Runnable {
    public final BleSensorConnector connector;
    public final byte[] packet;

    public StreamingPacketTask(BleSensorConnector connector, byte[] packet) {
        this.connector = connector;
        this.packet = packet;
    }

    @Override
    public void run() {
        this.connector.onSerialNumber(Strings.startBuilder("BLE Streaming packet received containing:").append(Arrays.toString(this.packet)).toString());
        try {
            GlucoseRecord record;
            if (BleSensorConnector.getSecurityGeneration(this.connector) == 2) {
                // Both lookups cast what sensorStore.get() returns, so that object must be both a
                // GlucoseSensorManager and a SensorRepository.Impl.
                Marker2 processor = this.connector.sensorStore.get();
                int sessionContext = BleSensorConnector.getSessionContext(this.connector);
                Marker2 sensorSource = this.connector.sensorStore.get();
                SensorSession<DateTime> currentSensor = ((SensorRepository.Impl) sensorSource).getCurrentSensor();
                GlucoseSensorManager manager = (GlucoseSensorManager) processor;
                // The packet is passed through the native processor before being read.
                byte[] processed = ((DataProcessingNative) manager.dataProcessingHelper.processor).P2(0x305, sessionContext, this.packet, null);
                // A null result from the native step is raised as DecodeException, so the catch
                // below logs it and checks sensor expiry.
                if (processed == null) {
                    throw new DecodeException();
                }
                record = manager.processReading(currentSensor, processed);
            } else {
                Marker2 processor = this.connector.sensorStore.get();
                Marker2 sensorSource = this.connector.sensorStore.get();
                SensorSession<DateTime> currentSensor = ((SensorRepository.Impl) sensorSource).getCurrentSensor();
                record = ((GlucoseSensorManager) processor).processReading(currentSensor, this.packet);
            }
            this.connector.onSerialNumber("BLE Streaming Data Result: " + record.glucoseValue);
            // The UTC timestamp is cast to DateTime and converted to epoch milliseconds for the
            // reported reading.
            BleSensorConnector.getStateListener(this.connector).onReading(new TimedGlucoseValue(((DateTime) record.timestampUTC).toDate().getTime(), record.glucoseValue));
        } catch (Exception e) {
            this.connector.onSerialNumber(Strings.startBuilder("BLE Streaming Data Error: ").append(e.toString()).toString());
            // These four exception types report a glucose value of 0.0 stamped with the current
            // time, while other exceptions report no reading.
            if (e instanceof ParseException2 || e instanceof ChecksumException || e instanceof TimeoutException || e instanceof SensorException) {
                BleSensorConnector.getStateListener(this.connector).onReading(new TimedGlucoseValue(new Date().getTime(), 0.0));
            }
            this.connector.checkSensorExpired();
        }
    }
}

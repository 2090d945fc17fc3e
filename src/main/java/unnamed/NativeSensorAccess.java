package unnamed;

import com.renrorix.flashglucose.sensorabstractionservice.AlarmConfiguration;
import com.renrorix.flashglucose.sensorabstractionservice.ApplicationRegion;
import com.renrorix.flashglucose.sensorabstractionservice.AttenuationConfiguration;
import com.renrorix.flashglucose.sensorabstractionservice.GlucoseValueRange;
import com.renrorix.flashglucose.sensorabstractionservice.NonActionableConfiguration;

import org.joda.time.DateTime;

/**
 * The sensor manager's part of the Bluetooth streaming handshake, run by the native processing:
 * the login passcode of a first-generation sensor, the answer to a second-generation sensor's
 * challenge, and the encrypted session that follows it. The session is the exchange the answer
 * opened (its handle is kept in sessionHandle); the library configures it with the sensor's
 * session data and ends it with releaseSession.
 */
public abstract class NativeSensorAccess extends GlucoseSensorManager<DateTime>
{
    /** Configures sessions in the native processing. */
    public final Library library;

    /** Handle of the session the last challenge answer opened; 0 when there is none. */
    public int sessionHandle;

    protected NativeSensorAccess(ApplicationRegion region, Database database, DataProcessor dataProcessor, RuntimeChecks mathChecks, NfcCardReader nfcTransport,
                                 TimeSource clock, AlarmConfiguration alarmConfiguration, NonActionableConfiguration nonActionableConfiguration,
                                 GlucoseValueRange glucoseRange, AttenuationConfiguration attenuationConfiguration, long sensorStartMillis, int maxAlgorithmVersion,
                                 int type0Generations, int type3Generations, int patchTypeGenerations, boolean enableDebugLogging, PatchEventSink eventSink)
    {
        super(region, new DateTimeReadingStore(), database, dataProcessor, mathChecks, nfcTransport, clock, alarmConfiguration, nonActionableConfiguration,
              glucoseRange, attenuationConfiguration, sensorStartMillis, maxAlgorithmVersion, type0Generations, type3Generations, patchTypeGenerations,
              enableDebugLogging, eventSink);
        library = new Library(dataProcessingHelper);
    }

    /**
     * The passcode a first-generation sensor takes to start streaming: its unlock payload, which
     * also counts the unlock.
     * @return the passcode, or null if streaming was never enabled for the sensor
     */
    public byte[] getLoginPasscode(SensorSession<DateTime> sensor) throws SensorNotFoundException
    {
        return getStreamingUnlockPayload(sensor);
    }

    /**
     * Answers a second-generation sensor's challenge and keeps the handle of the session the
     * answer opened.
     */
    public byte[] answerChallenge(SensorSession<DateTime> sensor, byte[] challenge) throws SensorNotFoundException, UnsupportedPatchException
    {
        byte[] response = computeAuthResponse(sensor, challenge);
        sessionHandle = pendingCommandCode;

        return response;
    }

    /**
     * Ends a session in the native processing.
     */
    public void releaseSession(int handle)
    {
        library.processing.cancelOperation(handle);

        if (handle == sessionHandle)
        {
            sessionHandle = 0;
            pendingCommandCode = 0;
        }
    }

    /**
     * The native processing's session calls.
     */
    public static final class Library
    {
        public final DataProcessingWrapper processing;

        public Library(DataProcessingWrapper processing)
        {
            this.processing = processing;
        }

        /**
         * Sends the sensor's session data to the session.
         * @return 0 when the session took it
         */
        public int configureSession(int handle, int commandNumber, byte[] sessionData)
        {
            return processing.sendCommand(handle, commandNumber, sessionData);
        }
    }
}

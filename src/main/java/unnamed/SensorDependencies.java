package unnamed;

import android.app.Application;
import android.app.NotificationManager;
import android.content.SharedPreferences;

import com.renrorix.flashglucose.sensorabstractionservice.ApplicationRegion;
import com.renrorix.flashglucose.sensorabstractionservice.GlucoseValueRange;
import com.renrorix.flashglucose.sensorabstractionservice.dataprocessing.DataProcessingNative;
import com.renrorix.flashglucose.sensorabstractionservice.mathruntimechecks.DefaultMathRuntimeChecks;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * The component's module for the sensor side: the sensor library's database, the NFC readers,
 * the sensor manager (SensorRepository.Impl, the sensor library set up with the native data
 * processing, the math checks and the app's glucose range and alarm settings), the Bluetooth
 * connector and the alarms it feeds, and the small policies the scan screen applies.
 */
public class SensorDependencies
{
    /** Lowest and highest glucose value (mg/dL) the sensor library reports; beyond are LO and HI. */
    public static final int MINIMUM_GLUCOSE = 40;
    public static final int MAXIMUM_GLUCOSE = 500;

    /** Highest data processing algorithm version the app accepts. */
    public static final int MAX_ALGORITHM_VERSION = 1;

    /** Sensor generations supported, one bit a generation: any of sensor types 0 and 3, no other type. */
    public static final int TYPE_0_GENERATIONS = 0xFFFF;
    public static final int TYPE_3_GENERATIONS = 0xFFFF;
    public static final int OTHER_TYPE_GENERATIONS = 0;

    /** Sensor regions accepted, one bit a region: all. */
    public static final int REGION_MASK = 0xFF;

    /** Time of one NFC command, milliseconds, and how often a failed one is tried. */
    public static final int NFC_TIMEOUT_MILLIS = 1000;
    public static final int NFC_RETRIES = 3;

    /** Preference holding the serial number of the sensor last started with the app. */
    public static final String KEY_PREVIOUSLY_STARTED_SENSOR = "previouslyStartedSensorSerialNumber";

    /** Reference time of the library's clock offset: the start of 2010, UTC, its time base. */
    public static final long LIBRARY_EPOCH_MILLIS = new DateTime(2010, 1, 1, 0, 0, DateTimeZone.UTC).getMillis();

    private final SensorSwitchState sensorSwitchState = new SensorSwitchState();

    /**
     * The sensor library's database.
     */
    public SensorRepository provideSensorRepository(Application application)
    {
        return new SasDatabase(application);
    }

    /**
     * The sensor library's database as the library takes it.
     */
    public Database provideDatabase(SensorRepository repository)
    {
        return (SasDatabase) repository;
    }

    /**
     * Reads NFC tags through the device's NFC.
     */
    public NfcReader provideNfcReader()
    {
        return new SystemNfcReader();
    }

    /**
     * Sends sensor commands over NFC, each with a timeout, tried again when it fails.
     */
    public NfcTagReader provideNfcTagReader(NfcReader reader)
    {
        return new NfcTagReader(new NfcTagWrapper(reader, NFC_TIMEOUT_MILLIS), NFC_TIMEOUT_MILLIS, NFC_RETRIES);
    }

    /**
     * The reader the sensor library reads sensors with.
     */
    public NfcCardReader provideNfcCardReader(NfcTagReader reader)
    {
        return reader;
    }

    /**
     * Same as provideNfcCardReader.
     */
    public NfcCardReader provideSensorSource(NfcTagReader reader)
    {
        return provideNfcCardReader(reader);
    }

    /**
     * The regions of sensors the app accepts.
     */
    public ApplicationRegion provideApplicationRegion()
    {
        return new ApplicationRegion(REGION_MASK);
    }

    /**
     * The sensor manager: the sensor library over its database, with the native data
     * processing, the math runtime checks, the glucose range, and the library's alarm,
     * non-actionable and attenuation settings from SensorDefaults (the latter two from the
     * country configuration). Patch events go to analytics (PatchEventLogger).
     */
    public SensorRepository.Impl provideSensorManager(Application application, Database database, NfcCardReader reader, TimeSource clock, ApplicationRegion region,
                                                      AlarmStore analytics)
    {
        PatchEventLogger patchEvents = new PatchEventLogger(analytics);

        return new SensorRepository.Impl(region, (SasDatabase) database, new DataProcessingNative(), new DefaultMathRuntimeChecks(), reader, clock,
                                         SensorDefaults.AlarmConfigDefaults.defaultLowHighAlarm,
                                         SensorDefaults.AlarmConfigDefaults.nonActionableConfig,
                                         new GlucoseValueRange(MINIMUM_GLUCOSE, MAXIMUM_GLUCOSE),
                                         SensorDefaults.AlarmConfigDefaults.attenuationConfig,
                                         LIBRARY_EPOCH_MILLIS, MAX_ALGORITHM_VERSION, TYPE_0_GENERATIONS, TYPE_3_GENERATIONS, OTHER_TYPE_GENERATIONS, false,
                                         patchEvents::onPatchEvent);
    }

    /**
     * The serial number of the sensor the account server named as the account's active one at sign-in.
     */
    public Preference2<String> providePreviouslyStartedSensor(Config config)
    {
        return new PreferenceAdapter<>(config.getString(KEY_PREVIOUSLY_STARTED_SENSOR));
    }

    /**
     * @return whether a serial number is stored in the preference
     */
    public boolean isSerialPresent(Preference2<String> serialNumber)
    {
        String value = serialNumber.get();

        return value != null && !value.isEmpty();
    }

    /**
     * Which sensors activation may take up: one still in its warm-up, or the account's active one
     * (its serial number in activationSerial). A sensor started longer ago by another device is
     * refused as already started.
     */
    public ProgressRangeMatcher provideLateJoinFilter(final Preference2<String> activationSerial)
    {
        final ProgressRangeMatcher warmup = new MatcherWarmup();

        return (serialNumber, sinceStartMillis, warmupMillis) ->
            serialNumber.equals(activationSerial.get()) || warmup.matchesRange(serialNumber, sinceStartMillis, warmupMillis);
    }

    /**
     * Which newly activated sensors get streaming enabled: all of them.
     */
    public StringPredicate provideStreamingEnabledCheck(Preference2<String> activationSerial)
    {
        return new DefaultStringFilter();
    }

    /**
     * Keeps the serial number of a sensor whose activation is in progress.
     */
    public Sink2 provideActivationSerialSaver()
    {
        return new SinkSetup();
    }

    /**
     * The stopwatch the scan screen times NFC polls with (a Stopwatch).
     */
    public Marker provideTimer(Marker stopwatch)
    {
        return stopwatch;
    }

    /**
     * The user's request to switch to a new sensor, which the next scan acts on. One for the app.
     */
    public SensorSwitchState provideTimeHelper()
    {
        return sensorSwitchState;
    }

    /**
     * The glucose alarms, fed by scans and streamed readings.
     */
    public AlarmsManager provideAlarmsManager(Application application, Provider2<Marker2> sensorManager, SharedPreferences preferences,
                                              NotificationManager notificationManager, Provider2<GlucoseUnit> unit, AppDatabase database)
    {
        return new AlarmsManager(application, sensorManager, preferences, notificationManager, unit, database);
    }

    /**
     * The Bluetooth connection to the current sensor, streaming readings to the alarms.
     */
    public BleSensorConnector provideBleSensorConnector(Application application, Provider2<Marker2> sensorManager, SharedPreferences preferences,
                                                        AlarmsManager alarms, TimeSource clock, AlarmStore analytics)
    {
        return new BleSensorConnector(application, sensorManager, preferences, alarms, clock, analytics);
    }
}

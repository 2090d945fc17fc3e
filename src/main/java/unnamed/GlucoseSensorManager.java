/*
 * Drives the life of an NFC glucose sensor: activation, full scans, streaming packets, streaming
 * unlock and authentication. Each of these paths takes one clock reading, converts it through the
 * timeAdapter into UTC and local forms, and loads the sensor's stored entity from SasDatabase. It
 * hands the entity's state blobs and elapsed-second times to the native processing engine. It then
 * writes back the returned measurement state, readings and errors, and turns the native outcome
 * into a checked exception or a result. Shared mutable state is small: activeTransport is set per
 * scan so cancel can reach it, and pendingCommandCode carries a command code from one
 * authentication to the next call that flushes it.
 */
package unnamed;

import android.nfc.Tag;
import android.os.Looper;

import com.renrorix.flashglucose.sensorabstractionservice.AlarmConfiguration;
import com.renrorix.flashglucose.sensorabstractionservice.ApplicationRegion;
import com.renrorix.flashglucose.sensorabstractionservice.AttenuationConfiguration;
import com.renrorix.flashglucose.sensorabstractionservice.GlucoseValueRange;
import com.renrorix.flashglucose.sensorabstractionservice.NonActionableConfiguration;
import com.renrorix.flashglucose.sensorabstractionservice.database.CurrentReadingEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.HistoricErrorEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.HistoricReadingEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.RawStreamingEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.RealTimeErrorEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.RealTimeReadingEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.SensorEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.UserEntity;
import com.renrorix.flashglucose.sensorabstractionservice.dataprocessing.AlgorithmResults;
import com.renrorix.flashglucose.sensorabstractionservice.dataprocessing.DataProcessingNative;
import com.renrorix.flashglucose.sensorabstractionservice.dataprocessing.GlucoseValue;
import com.renrorix.flashglucose.sensorabstractionservice.dataprocessing.MemoryRegion;
import com.renrorix.flashglucose.sensorabstractionservice.dataprocessing.PatchEvent;
import com.renrorix.flashglucose.sensorabstractionservice.mathruntimechecks.DefaultMathRuntimeChecks;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

/**
 * T is the caller's own timestamp type; instances of it are created and read only through
 * timeAdapter and are cast unchecked to T wherever they are handed back.
 */
@SuppressWarnings("all")
public class GlucoseSensorManager<T> implements SensorOperations<T> {
  /**
   * Reference zone for every "_GMT" and UTC value; stored UTC millis are computed from T values
   * made with this zone.
   */
  public static final TimeZone GMT_ZONE = TimeZone.getTimeZone("GMT");

  /** transport used for sensors of type 2 **/
  public NfcCardReader alternateTransport = null;
  /** transport selected for the current scan **/
  public NfcCardReader activeTransport = null;
  /**
   * Holds the value returned by the last exchangeData call in computeAuthResponse; a positive
   * value is pushed through P1 at the start of the next computeAuthResponse, and both that flush
   * and sendCommand reset it to zero.
   */
  public int pendingCommandCode = 0;

  public final ApplicationRegion region;
  /**
   * Converts between Date, T, DateTime, epoch-style millis and elapsed seconds from a base year;
   * the constructor self-tests these conversions before the manager can be used.
   */
  public final ReadingStore<T> timeAdapter;
  /**
   * Cast to SasDatabase at every use, so the instance passed in must be one.
   */
  public final Database database;
  /**
   * Cast to DataProcessingNative at every use; its native handle is passed explicitly to several
   * calls.
   */
  public final DataProcessor dataProcessing;
  /**
   * runChecks must return true before a scan or activation proceeds; otherwise MathChecksException
   * is thrown.
   */
  public final RuntimeChecks mathChecks;
  public final NfcCardReader nfcTransport;

  /** source of the current time and time zone **/
  public final TimeSource clock;

  /**
   * The four configuration objects are passed unchanged into every processScan and
   * processStreamingData call.
   */
  public final AlarmConfiguration alarmConfiguration;
  public final NonActionableConfiguration nonActionableConfiguration;
  public final GlucoseValueRange glucoseRange;
  public final AttenuationConfiguration attenuationConfiguration;

  /** reference time in milliseconds from which the stored time offset is measured **/
  public final long sensorStartMillis;
  /**
   * Bit mask of accepted generations: bit i set means generation i is allowed, so a value of 5
   * accepts generations 0 and 2; the masks go to isPatchSupported.
   */
  public final int type0Generations;
  public final int type3Generations;
  public final int patchTypeGenerations;
  /**
   * Receives each patch event as a sensor id, event id and error code, in the order
   * recordPatchEvents sorts them.
   */
  public final PatchEventSink eventSink;
  /**
   * Wraps the same processor passed to the constructor, so P1 and exchangeData calls made through
   * it reach the same native engine.
   */
  public final DataProcessingWrapper dataProcessingHelper;

  /**
   * Stores the dependencies and configures the native engine. It then runs a fixed series of
   * conversion self-tests against timeAdapter and throws IllegalArgumentException on the first
   * failure, so an adapter with inconsistent conversions is rejected here and not later during a
   * scan.
   */
  public GlucoseSensorManager(
      ApplicationRegion region,
      ReadingStore<T> timeAdapter,
      Database database,
      DataProcessor dataProcessor,
      RuntimeChecks mathChecks,
      NfcCardReader nfcTransport,
      TimeSource clock,
      AlarmConfiguration alarmConfiguration,
      NonActionableConfiguration nonActionableConfiguration,
      GlucoseValueRange glucoseRange,
      AttenuationConfiguration attenuationConfiguration,
      long sensorStartMillis,
      int maxAlgorithmVersion,
      int type0Generations,
      int type3Generations,
      int patchTypeGenerations,
      boolean enableDebugLogging,
      PatchEventSink eventSink) {

    this.region = region;
    this.timeAdapter = timeAdapter;
    this.database = database;
    this.dataProcessing = dataProcessor;
    this.mathChecks = mathChecks;
    this.nfcTransport = nfcTransport;
    this.clock = clock;
    this.alarmConfiguration = alarmConfiguration;
    this.nonActionableConfiguration = nonActionableConfiguration;
    this.glucoseRange = glucoseRange;
    this.attenuationConfiguration = attenuationConfiguration;
    this.sensorStartMillis = sensorStartMillis;
    ((DataProcessingNative) dataProcessing).dpSetMaxAlgorithmVersion(maxAlgorithmVersion);
    this.type0Generations = type0Generations;
    this.type3Generations = type3Generations;
    this.patchTypeGenerations = patchTypeGenerations;
    this.eventSink = eventSink;

    // Enable data processing logging
    if (enableDebugLogging) {
      ((DataProcessingNative) dataProcessing).dpEnableDebugLogging();

      for (int i = 0; i < 16; i++) {
        if ((type0Generations & (int) Math.pow(2, i)) != 0) {
          String message = "ADC_SAS:  type 0, generation " + i;
        }
      }

      for (int i = 0; i < 16; i++) {
        if ((type3Generations & (int) Math.pow(2, i)) != 0) {
          String message = "ADC_SAS:  type 3, generation " + i;
        }
      }
    }

    // Built only after debug logging is configured, so it wraps the engine in its final state.
    this.dataProcessingHelper = new DataProcessingWrapper(dataProcessor);

    ((DataProcessingNative) dataProcessingHelper.processor).P1(0, 0, null, null);

    // verify that the time adapter conversions are consistent
    TimeZone zone = TimeZone.getTimeZone("GMT-0800");
    // First test: a fixed wall-clock time in GMT-0800, taken Date to T to Date to T, must give
    // back both the same Date and an equal T.
    Calendar c = Calendar.getInstance(zone);
    c.set(2014, 7, 18, 1, 2, 3);
    c.set(Calendar.MILLISECOND, 0);
    Date date = c.getTime();
    Object time = timeAdapter.convert(date, zone);
    Date date2 = timeAdapter.convert(time, zone);
    Object time2 = timeAdapter.convert(date2, zone);

    if (!date.equals(date2) || !time.equals(time2)) {
      throw new IllegalArgumentException(String.format("%s conversions to/from Date implemented incorrectly",
          "timeOfDayAdapter"));
    }

    // Second test, in GMT: millis from a T must survive a trip through DateTime, and through the
    // three-argument convert given that value as both its UTC and local millis.
    c = Calendar.getInstance(GMT_ZONE);
    c.set(2014, 7, 18, 1, 2, 3);
    c.set(Calendar.MILLISECOND, 0);
    long ts = timeAdapter.toMillis(timeAdapter.convert(c.getTime(), GMT_ZONE));

    if (ts != timeAdapter.toMillis(timeAdapter.toDateTime(ts))) {
      throw new IllegalArgumentException(String.format("%s conversions to/from milliseconds implemented incorrectly",
          "timeOfDayAdapter"));
    }

    if (ts != timeAdapter.toMillis(timeAdapter.convert(ts, ts, GMT_ZONE))) {
      throw new IllegalArgumentException(String.format("%s conversions to/from milliseconds implemented incorrectly",
          "timeOfDayAdapter"));
    }

    // Midnight in GMT-0800 and midnight in GMT-0500 are different instants, yet the check requires
    // equal millis. So toMillis of a T must reflect the wall-clock reading in its zone, not the
    // instant.
    zone = TimeZone.getTimeZone("GMT-0800");
    c = Calendar.getInstance(zone);
    c.clear();
    c.set(2014, 7, 18, 0, 0, 0);
    ts = timeAdapter.toMillis(timeAdapter.convert(c.getTime(), zone));
    zone = TimeZone.getTimeZone("GMT-0500");
    c = Calendar.getInstance(zone);
    c.clear();
    c.set(2014, 7, 18, 0, 0, 0);
    long ts2 = timeAdapter.toMillis(timeAdapter.convert(c.getTime(), zone));

    if (ts != ts2) {
      throw new IllegalArgumentException(String.format("%s conversion to milliseconds returning different values for same clock time in different time zones",
          "timeOfDayAdapter"));
    }

    // Midnight in GMT-0800 is the same instant as 03:00 in GMT-0500. Their T values must give
    // different millis, which again confirms wall-clock rather than instant semantics.
    zone = TimeZone.getTimeZone("GMT-0800");
    c = Calendar.getInstance(zone);
    c.clear();
    c.set(2014, 7, 18, 0, 0, 0);
    ts = timeAdapter.toMillis(timeAdapter.convert(c.getTime(), zone));
    zone = TimeZone.getTimeZone("GMT-0500");
    c = Calendar.getInstance(zone);
    c.clear();
    c.set(2014, 7, 18, 3, 0, 0);
    ts2 = timeAdapter.toMillis(timeAdapter.convert(c.getTime(), zone));

    if (ts == ts2) {
      throw new IllegalArgumentException(String.format("%s conversion to milliseconds returning same value for same instant in different time zones",
          "timeOfDayAdapter"));
    }

    // Elapsed seconds from base year 2000 must round-trip through toDateTime; the 4 ms part is
    // there so truncation of milliseconds is exercised.
    zone = TimeZone.getTimeZone("GMT-0800");
    c = Calendar.getInstance(zone);
    c.set(2014, 7, 18, 1, 2, 3);
    c.set(Calendar.MILLISECOND, 4);
    int elapsed = timeAdapter.toElapsedSeconds(timeAdapter.convert(c.getTime(), zone), 2000);

    if (elapsed != timeAdapter.toElapsedSeconds(timeAdapter.toDateTime(elapsed, 2000), 2000)) {
      throw new IllegalArgumentException(String.format("%s conversions to/from elapsed seconds implemented incorrectly",
          "timeOfDayAdapter"));
    }

    // A time 30.999 seconds after the start of the base year in GMT must give exactly 30, so
    // toElapsedSeconds has to truncate the fraction and not round it.
    zone = TimeZone.getTimeZone("GMT");
    c = Calendar.getInstance(zone);
    c.set(2014, 0, 1, 0, 0, 30);
    c.set(Calendar.MILLISECOND, 999);

    if (timeAdapter.toElapsedSeconds(timeAdapter.convert(c.getTime(), zone), 2014) != 30) {
      throw new IllegalArgumentException(String.format("%s conversions to/from elapsed seconds implemented incorrectly",
          "timeOfDayAdapter"));
    }
  }

  /**
   * Static entry point used by the list builders; it only forwards to buildSensor.
   */
  public static SensorSession sessionFor(GlucoseSensorManager manager, SensorEntity entity, UserInfo user) {
    return manager.buildSensor(entity, user);
  }

  /** packs the base-32 digits after the first character of the serial number above a 14-bit index **/
  public static long encodeSerialNumber(String serialNumber, int sampleNumber) {
    // Worked example: serial "X12" gives digit 1, shifted to 32, then OR 2 to make 34; 34 shifted
    // by 14 is 557056, and OR sample 3 gives 557059. An 11-character serial has 10 digits, so 50
    // bits plus the 14-bit index fill the 64-bit long exactly. A one-character serial skips the
    // loop and returns just sampleNumber.
    int base32Shift = 5;
    long value = 0;

    for (int i = 1; i < serialNumber.length(); i++) {
      int digit = "0123456789ACDEFGHJKLMNPQRTUVWXYZ".indexOf(serialNumber.charAt(i));
      value |= (long) digit;

      // The break skips the shift after the last digit, so that digit stays in the low five bits
      // before the final 14-bit shift.
      if (i == serialNumber.length() - 1) {
        break;
      }

      value <<= base32Shift;
    }

    // The sample number is ORed in, not added, so only values below 16384 stay clear of the digit
    // bits.
    value <<= 14;
    value |= (long) sampleNumber;

    return value;
  }

  /**
   * Handles one streaming packet for a sensor that is already activated. It loads the entity,
   * rejects sensors without measurement state or with the LSA flag set, and stores the raw packet.
   * It then runs native streaming processing and saves the returned measurement state before any
   * outcome check. Only a real-time value whose decoded quality equals DataQuality.OK is stored
   * and returned; every other outcome ends in an exception.
   */
  public GlucoseRecord<T> processReading(SensorSession<T> sensor, byte[] rawData) throws SensorAttenuationException, SensorExpiredException, SensorException, SensorNotFoundException, ReaderNotFoundException, DecodeException, ParseException2, ChecksumException, TimeoutException, SensorTimeoutException {
    SasDatabase _database = (SasDatabase) database;
    SensorEntity _sensor;

    try {
      _sensor = _database.findSensor(sensor.serialNumber);

      if (_sensor == null) {
        throw new SensorNotFoundException();
      }
    } catch (DatabaseException e) {
      throw new SensorRuntimeException(e);
    }

    // A found entity with no measurement state is treated the same as a missing one, because
    // streaming processing needs the stored state as input.
    if (_sensor.getMeasurementState() == null) {
      throw new SensorNotFoundException();
    }

    // Once the LSA flag is stored, every later packet fails at once without reaching the native
    // engine.
    if (_sensor.getLsaDetected()) {
      throw new SensorTimeoutException();
    }

    // The clock is read once, so the raw record, the time offset and the reading all share the
    // same instant in both UTC and local forms.
    TimeZone utcOffset = clock.getTimeZone();
    Date currentTime = clock.now().toDate();
    Object currentTime_GMT = timeAdapter.convert(currentTime, GMT_ZONE);
    Object currentTime_local = timeAdapter.convert(currentTime, utcOffset);
    DateTime timeDateTime = timeAdapter.toDateTime(_sensor.getSensorStartTimestampUTC());
    Date start = timeAdapter.convert(timeDateTime, GMT_ZONE);
    int warmupPeriod = _sensor.getWarmupPeriodInMinutes();
    int wearDuration = _sensor.getWearDurationInMinutes();
    // The raw packet is persisted before processing, so it is kept even when processing throws.
    _database.rawStreamingDao.create(new RawStreamingEntity(_sensor, timeAdapter.toMillis(currentTime_GMT), timeAdapter.toMillis(currentTime_local), utcOffset, rawData));
    syncTimeOffset((T) currentTime_GMT);

    try {
      // Sensor start and now are passed as seconds elapsed since base year 2010; the stored
      // composite, attenuation and measurement state blobs go in as they are.
      ProcessingResult result = ((DataProcessingNative) dataProcessing).processStreamingData(this.alarmConfiguration, this.nonActionableConfiguration, this.glucoseRange, this.attenuationConfiguration,
                                                                                               _sensor.getUniqueIdentifier(), _sensor.getInitialPatchInformation(), (byte) _sensor.getPersonalizationIndex(), rawData,
                                                                                               timeAdapter.toElapsedSeconds(timeDateTime, 2010), timeAdapter.toElapsedSeconds(currentTime_GMT, 2010), warmupPeriod, wearDuration,
                                                                                               _sensor.getCompositeState(), _sensor.getAttenuationState(), _sensor.getMeasurementState());
      // The new measurement state is saved before the early-end, warmup and expiry checks, so the
      // next packet continues from it even if this call throws.
      _sensor.setMeasurementState(result.measurementState);

      _database.sensorDao.update(_sensor);

      // An early end is made permanent on the entity; the LSA flag decides between
      // SensorTimeoutException and ReaderNotFoundException.
      if (result.endedEarly) {
        _sensor.setEndedEarly(true);
        boolean lsaDetected = result.results.getLsaDetected();

        if (lsaDetected) {
          _sensor.setLsaDetected(true);
        }

        _database.sensorDao.update(_sensor);

        if (lsaDetected) {
          throw new SensorTimeoutException();
        } else {
          throw new ReaderNotFoundException();
        }
      }

      // reject readings during warmup or after the wear duration
      long deltaMillis = currentTime.getTime() - start.getTime();
      if (deltaMillis < TimeUnit.MINUTES.toMillis(warmupPeriod)) {
        throw new SensorException(sensor);
      } else if (deltaMillis > TimeUnit.MINUTES.toMillis(wearDuration)) {
        throw new SensorExpiredException();
      }

      // A positive wait is reported in milliseconds, so 3 minutes becomes 180000.
      int esaTimeLeft = result.results.getEsaMinutesToWait();

      if (esaTimeLeft > 0) {
        throw new SensorAttenuationException(TimeUnit.MINUTES.toMillis(esaTimeLeft));
      }

      int qualityCode = result.results.getRealTimeGlucose().getDataQuality();

      // The quality code is decoded into a set of flags; the reading path is taken only when the
      // whole set equals DataQuality.OK.
      Set<DataQuality> qualities = DataQuality.fromValue(qualityCode);

      if (qualities.equals(DataQuality.OK)) {
        // The record is built from the entity recordReading returns, so the timestamps and values
        // handed back match what was persisted.
        CurrentReadingEntity realTime = _database.recordReading(_sensor,
                                                                timeAdapter.toMillis(currentTime_GMT), timeAdapter.toMillis(currentTime_local), utcOffset,
                                                                result.results.getRealTimeGlucose().getValue(), result.results.getRateOfChange());
        DateTime readingGMT = timeAdapter.toDateTime(realTime.getTimestampUTC());
        Object readingLocal = timeAdapter.convert(realTime.getTimestampUTC(), realTime.getTimestampLocal(), realTime.getTimeZone());
        return new GlucoseRecord<>(
                                   realTime.getRecordId(),
                                   sensor, (T) readingGMT, (T) readingLocal,
                                   realTime.getTimeZone(), realTime.getGlucoseValue(), realTime.getRateOfChange());
      }

      // A failed reading is still stored as an error with its raw quality code. When both flags
      // are set, TEMP_LOW wins over TEMP_HIGH.
      _database.recordSensorError(_sensor, timeAdapter.toMillis(currentTime_GMT), timeAdapter.toMillis(currentTime_local), utcOffset, qualityCode);

      if (qualities.contains(DataQuality.TEMP_LOW)) {
        throw new ChecksumException();
      } else if (qualities.contains(DataQuality.TEMP_HIGH)) {
        throw new ParseException2();
      } else {
        throw new TimeoutException();
      }
    } catch (DataProcessingException e) {
      _sensor.setMeasurementState(e.rawData);
      _database.sensorDao.update(_sensor);

      switch (e.result.ordinal()) {
        case 1: {
          throw new SensorNotFoundException();
        }
        case 2: {
          throw new DecodeException();
        }
        case 3: {
          throw new SensorExpiredException();
        }
        case 4:
        case 5: {
          throw new SensorTimeoutException();
        }
        case 6: {
          throw new RuntimeException(e.toString());
        }
        default: {
          throw new RuntimeException(e.toString());
        }
      }
    }
  }

  /** encodes the native status code as ten base-32 characters, lowest five bits first **/
  public String getSensorStatusCode(SensorSession<T> sensor) {
    String serialNumber = sensor.serialNumber;
    int start = timeAdapter.toElapsedSeconds(sensor.sensorStartTimestampUTC, 2010);
    GlucoseReading2<T> latest = findLatestReading(sensor);
    int latestTime = latest != null ? timeAdapter.toElapsedSeconds(latest.timestampUTC, 2010) : 0;
    int now = timeAdapter.toElapsedSeconds(timeAdapter.convert(clock.now().toDate(), GMT_ZONE), 2010);
    long statusCode = ((DataProcessingNative) dataProcessing).getStatusCode(serialNumber, start, latestTime, now, sensor.endedEarly);
    StringBuilder builder = new StringBuilder();
    for (int shift = 0; shift <= 45; shift += 5) {
      builder.append("0123456789ACDEFGHJKLMNPQRTUVWXYZ".charAt((int) (statusCode >> shift) & 0x1f));
    }
    return builder.toString();
  }

  /**
   * Performs a full NFC scan of an already activated sensor. Steps run in this order: read and
   * check patch info, derive the serial number, pick a transport, read memory, look up the patch
   * timing and run the math checks, load the entity, record the activation data and run native
   * scan processing. All results are saved before any warmup, expiry, attenuation or quality
   * exception is thrown.
   */
  public SensorSession<T> scanSensor(Tag tag) throws SensorAttenuationException, SensorExpiredException, SensorException, SensorUnavailableException, SensorNotFoundException, UnsupportedPatchException, ReaderNotFoundException, DecodeException, InvalidTagException, ParseException2, ChecksumException, TimeoutException, SensorTimeoutException {
    // Tag reads block, so a call on the main looper is refused with an unchecked exception.
    if (Looper.getMainLooper().equals(Looper.myLooper())) {
      throw new RuntimeException("scanSensor cannot be called from UI thread");
    }

    byte[] patchInfo = nfcTransport.readPatchInfo(tag);

    if (patchInfo == null) {
      throw new InvalidTagException();
    }

    DataProcessingNative dpn = (DataProcessingNative) dataProcessing;

    // The patch must be accepted for the configured generation masks and region before anything
    // else is read from the tag.
    if (!dpn.isPatchSupported(dpn.nativeHandle, patchInfo, type0Generations, type3Generations, patchTypeGenerations, region)) {
      throw new UnsupportedPatchException();
    }

    byte[] uid = nfcTransport.readTagId(tag);

    // encodeActivationCode returns null when the family id is 32 or more or the tag id is not 8
    // bytes; both end as InvalidTagException.
    String serialNumber = encodeActivationCode(dpn.getProductFamily(dpn.nativeHandle, patchInfo), uid);

    if (serialNumber == null) {
      throw new InvalidTagException();
    }

    // selectTransport also records the transport in activeTransport, which lets cancel abort this
    // scan's reads; type 2 uses alternateTransport, and when that is null the scan fails here.
    NfcCardReader transport = selectTransport(patchInfo);

    if (transport == null) {
      throw new UnsupportedPatchException();
    }

    // null means some region's page read failed; a partial buffer is never used.
    byte[] memory = readMemory(tag, uid, patchInfo, transport);

    if (memory == null) {
      throw new InvalidTagException();
    }

    PatchInfo info = dpn.getPatchInfo(patchInfo);
    if (info == null) {
      throw new InvalidTagException();
    }
    int warmupPeriod = info.warmupPeriodInMinutes;
    int wearDuration = info.wearDurationInMinutes;

    // MathChecksException is not in the throws clause, so it must be unchecked and reaches callers
    // directly.
    if (!((DefaultMathRuntimeChecks) mathChecks).runChecks()) {
      throw new MathChecksException();
    }

    TimeZone utcOffset = clock.getTimeZone();
    Date currentTime = clock.now().toDate();
    Object currentTime_GMT = timeAdapter.convert(currentTime, GMT_ZONE);
    Object currentTime_local = timeAdapter.convert(currentTime, utcOffset);

    SasDatabase _database = (SasDatabase) database;
    SensorEntity sensor;

    try {
      // A scan works only on a sensor that is already stored, as created by activateSensor. Its
      // user is refreshed and prepared so buildSensor can read the user's name later.
      sensor = _database.findSensor(serialNumber);

      if (sensor == null) {
        throw new SensorNotFoundException();
      }

      UserEntity user = sensor.getUser();
      _database.userDao.refresh(user);
      SasDatabase.prepareEntity(user);
    } catch (DatabaseException e) {
      throw new SensorRuntimeException(e);
    }

    if (sensor.getLsaDetected()) {
      throw new SensorTimeoutException();
    }

    DateTime timeDateTime = timeAdapter.toDateTime(sensor.getSensorStartTimestampUTC());
    Date start_GMT = timeAdapter.convert(timeDateTime, GMT_ZONE);
    // Patch info and the raw memory dump are stored, and the time offset updated, before
    // processing, so they survive any later failure.
    _database.recordActivation(sensor, timeAdapter.toMillis(currentTime_GMT), timeAdapter.toMillis(currentTime_local), utcOffset, patchInfo, memory);
    syncTimeOffset((T) currentTime_GMT);

    try {
      // The UTC offset is taken for the current instant: seconds since 1970 give epoch millis, so
      // the zone's daylight-saving rules for that moment apply.
      PatchDataProcessingResult patchData = dpn.processScan(this.alarmConfiguration, this.nonActionableConfiguration, this.glucoseRange, this.attenuationConfiguration, uid, patchInfo, memory,
                                                            timeAdapter.toElapsedSeconds(timeDateTime, 2010), timeAdapter.toElapsedSeconds(currentTime_GMT, 2010), warmupPeriod, wearDuration,
                                                            utcOffset.getOffset(TimeUnit.SECONDS.toMillis(timeAdapter.toElapsedSeconds(currentTime_GMT, 1970))),
                                                            sensor.getCompositeState(), sensor.getAttenuationState(), sensor.getMeasurementState());
      sensor.setMeasurementState(patchData.measurementState);
      // Patch events are forwarded before any outcome check, so the sink sees them even for failed
      // scans.
      recordPatchEvents(serialNumber, patchData.patchEvents);

      // Sample ids are treated as minutes here: the difference between the current real-time id
      // and the stored last-scan id is the expected time between scans.
      int realTimeTimestamp = patchData.results.getRealTimeGlucose().getId();
      long nowMillis = timeAdapter.toMillis(currentTime_GMT);
      long lastScanMillis = sensor.getLastScanTimestampUTC();
      int lastScanSampleNumber = sensor.getLastScanSampleNumber();
      // Example: a 100-minute expected gap gives a window of min(95, 85) = 85 to max(105, 115) =
      // 115 minutes. An actual 120 minutes records a drift of 20 minutes (1200000 ms); 110 minutes
      // records 0. For 1000 minutes the 5% bounds, 950 and 1050, are the looser ones.
      long expectedGap = TimeUnit.MINUTES.toMillis(realTimeTimestamp - lastScanSampleNumber);
      long tolerance = TimeUnit.MINUTES.toMillis(15L);

      // the clock drift is only recorded when the actual gap since the last scan
      // falls outside the expected gap widened by 5% or 15 minutes
      double minGap = Math.min(expectedGap * 0.95, expectedGap - tolerance);
      double maxGap = Math.max(expectedGap * 1.05, tolerance + expectedGap);
      long actualGap = nowMillis - lastScanMillis;
      long clockDrift = (actualGap < minGap || actualGap > maxGap) ? actualGap - expectedGap : 0L;

      // The last-scan fields are overwritten only after the drift has been computed from their old
      // values.
      sensor.updateLastScan(timeAdapter.toMillis(currentTime_GMT), timeAdapter.toMillis(currentTime_local), utcOffset, realTimeTimestamp);

      // On an early end only the flags, last-scan data and drift are saved; the composite and
      // attenuation states are not updated.
      if (patchData.endedEarly) {
        sensor.setEndedEarly(true);
        boolean lsaDetected = patchData.results.getLsaDetected();

        if (lsaDetected) {
          sensor.setLsaDetected(true);
        }

        _database.saveScanData(new SensorSession2(sensor, clockDrift));

        if (lsaDetected) {
          throw new SensorTimeoutException();
        }
        throw new ReaderNotFoundException();
      }

      // New composite and attenuation states are kept only on the normal path and are saved with
      // scanData below.
      sensor.setCompositeState(patchData.compositeState);
      sensor.setAttenuationState(patchData.attenuationState);
      SensorSession2 scanData = new SensorSession2(sensor, clockDrift);
      AlgorithmResults results = patchData.results;
      GlucoseValue realTimeValue = results.getRealTimeGlucose();
      // The native reading timestamp is in seconds since base year 2010; historic times are placed
      // relative to it, not to the clock reading.
      Object readingTime = timeAdapter.toDateTime(patchData.readingTimestamp, 2010);
      Date readingDate = timeAdapter.convert(readingTime, GMT_ZONE);
      Object readingTime_local = timeAdapter.convert(readingDate, utcOffset);
      Set<DataQuality> qualities = DataQuality.fromValue(realTimeValue.getDataQuality());
      boolean tempLow = false;
      boolean tempHigh = false;
      boolean otherError = false;

      // The real-time value becomes either a reading or an error entity. The temperature flags are
      // remembered so the matching exception can be thrown after everything is saved.
      if (qualities.equals(DataQuality.OK)) {
        scanData.latestReading = new RealTimeReadingEntity(scanData.sensor, timeAdapter.toMillis(readingTime), timeAdapter.toMillis(readingTime_local), utcOffset,
                                                             realTimeValue.getValue(), results.getRateOfChange(), results.getTrendArrow(),
                                                             results.getAlarm(), results.getIsActionable());
      } else {
        scanData.latestError = new RealTimeErrorEntity(scanData.sensor, timeAdapter.toMillis(readingTime), timeAdapter.toMillis(readingTime_local), utcOffset,
                                                         realTimeValue.getDataQuality());
        tempLow = qualities.contains(DataQuality.TEMP_LOW);
        tempHigh = qualities.contains(DataQuality.TEMP_HIGH);

        if (!tempLow && !tempHigh) {
          otherError = true;
        }
      }

      int realTimeId = realTimeValue.getId();
      for (GlucoseValue value : results.getHistoricGlucose()) {
        Set<DataQuality> historicQualities = DataQuality.fromValue(value.getDataQuality());
        // Each historic value is placed by its id distance from the real-time id in minutes; for
        // example, ids 500 and 485 put the historic value 15 minutes before readingDate.
        Date historicDate = new Date(readingDate.getTime() - TimeUnit.MINUTES.toMillis(realTimeId - value.getId()));
        Object historicTime = timeAdapter.convert(historicDate, GMT_ZONE);
        Object historicTime_local = timeAdapter.convert(historicDate, utcOffset);

        if (historicQualities.equals(DataQuality.OK)) {
          scanData.historicReadings.add(new HistoricReadingEntity(scanData.sensor, value.getId(), timeAdapter.toMillis(historicTime),
                                                                  timeAdapter.toMillis(historicTime_local), utcOffset, value.getValue()));
          continue;
        }

        scanData.historicErrors.add(new HistoricErrorEntity(scanData.sensor, value.getId(), timeAdapter.toMillis(historicTime),
                                                            timeAdapter.toMillis(historicTime_local), utcOffset, value.getDataQuality()));
      }

      // Everything is persisted in one call before the checks below, so data from a scan taken
      // during warmup or after expiry is still kept.
      _database.saveScanData(scanData);

      long deltaMillis = currentTime.getTime() - start_GMT.getTime();
      // A warmup failure carries a fully built session, so the caller still gets the sensor
      // details.
      if (deltaMillis < TimeUnit.MINUTES.toMillis(warmupPeriod)) {
        throw new SensorException(buildSensor(sensor, createUserRecord(sensor.getUser())));
      }
      if (deltaMillis > TimeUnit.MINUTES.toMillis(wearDuration)) {
        throw new SensorExpiredException();
      }

      int esaTimeLeft = patchData.results.getEsaMinutesToWait();
      if (esaTimeLeft > 0) {
        throw new SensorAttenuationException(TimeUnit.MINUTES.toMillis(esaTimeLeft));
      }

      // Quality exceptions come only after the warmup, expiry and attenuation checks, and TEMP_LOW
      // takes precedence over TEMP_HIGH.
      if (tempLow) {
        throw new ChecksumException();
      }
      if (tempHigh) {
        throw new ParseException2();
      }
      if (otherError) {
        throw new TimeoutException();
      }
      return buildSensor(sensor, createUserRecord(sensor.getUser()));
    } catch (DataProcessingException e) {
      // Events carried by the exception are forwarded first. Result 1 marks the sensor as failed
      // in the database, and results 4 and 5 persist the ended-early flag with zero drift before
      // throwing; the other results persist nothing.
      recordPatchEvents(serialNumber, e.patchEvents);
      sensor.setMeasurementState(e.rawData);
      switch (e.result.ordinal()) {
        case 1: {
          _database.recordSensorFailure(sensor);
          throw new SensorUnavailableException();
        }
        case 2: {
          throw new DecodeException();
        }
        case 3: {
          throw new SensorExpiredException();
        }
        case 4:
        case 5: {
          sensor.setEndedEarly(true);
          _database.saveScanData(new SensorSession2(sensor, 0L));
          throw new SensorTimeoutException();
        }
        case 6: {
          throw new RuntimeException(e.toString());
        }
        default: {
          throw new RuntimeException(e.toString());
        }
      }
    }
  }

  public void cancel() {
    // activeTransport is read once into a local, so the null check and the cancel call use the
    // same reference.
    NfcCardReader transport = activeTransport;
    if (transport != null) {
      transport.cancel();
    }
  }

  @Override
  public byte[] getStreamingUnlockPayload(SensorSession<T> sensor) throws SensorNotFoundException {
    int enableTimestamp;
    SensorEntity _sensor;

    try {
      SasDatabase _database = (SasDatabase) database;
      _sensor = _database.findSensor(sensor.serialNumber);

      if (_sensor == null) {
        throw new SensorNotFoundException();
      }

      enableTimestamp = _sensor.getEnableStreamingTimestamp();

      if (enableTimestamp == 0) {
        return null;
      }

      _database.markStreamingUnlocked(_sensor);

      byte[] uniqueIdentifier = _sensor.getUniqueIdentifier();
      byte[] initialPatchInfo = _sensor.getInitialPatchInformation();
      byte personalizationIndex = (byte) _sensor.getPersonalizationIndex();
      int unlockCount = _sensor.getStreamingUnlockCount();
      DataProcessingNative dpn = (DataProcessingNative) dataProcessing;
      return dpn.getStreamingUnlockPayload(dpn.nativeHandle, uniqueIdentifier, initialPatchInfo, personalizationIndex, enableTimestamp, unlockCount);
    } catch (DatabaseException e) {
      throw new SensorRuntimeException(e);
    }
  }

  public void clearSensorState(SensorSession<T> sensor) {
    SensorEntity _sensor;

    try {
      _sensor = ((SasDatabase) database).findSensor(sensor.serialNumber);
      ((SasDatabase) database).resetStreamingState(_sensor);
    } catch (DatabaseException e) {
      throw new SensorRuntimeException(e);
    }
  }

  public final NfcCardReader selectTransport(byte[] patchInfo) {
    // Type 2 picks alternateTransport and every other type, including 0, picks nfcTransport; the
    // choice is also stored in activeTransport for cancel.
    return getSensorType(patchInfo) == 2 ? (activeTransport = this.alternateTransport) : (activeTransport = this.nfcTransport);
  }

  /** stores the offset of the given time from sensorStartMillis **/
  public final void syncTimeOffset(T start) {
    // Example: with sensorStartMillis 1000 and a time whose millis are 61000, the stored offset is
    // 60000.
    long timestampMillis = timeAdapter.toMillis(start);
    long offsetMillis = timestampMillis - sensorStartMillis;
    ((SasDatabase) database).setTimeOffset(offsetMillis);
  }

  public void sendCommand(int event) {
    ((DataProcessingNative) dataProcessingHelper.processor).P1(37400, event, null, null);
    pendingCommandCode = 0;
  }

  /**
   * Only the user's name is carried over into the UserInfo.
   */
  public static UserInfo createUserRecord(UserEntity user) {
    final String name = user.getName();
    return new UserInfo(name);
  }

  /**
   * Builds an 11-character code. The first character is the family id; the rest come from tag
   * bytes 5 down to 0, read as one 48-bit stream cut into 5-bit groups, with the final group
   * taking the last 3 bits padded by two zero bits. Bytes 6 and 7 are not used. Example: family 0
   * with byte 5 = 0xFF and the others 0 gives "0ZW00000000".
   */
  public static String encodeActivationCode(int familyId, byte[] nfcId) {
    if ((familyId < 32) && (nfcId != null) && (nfcId.length == 8)) {
      // The reversal puts nfcId[5] first, so it supplies the top bits of the stream.
      int[] uid = {
          0xFF & nfcId[5], 0xFF & nfcId[4], 0xFF & nfcId[3],
          0xFF & nfcId[2], 0xFF & nfcId[1], 0xFF & nfcId[0]};

      final char v0 = "0123456789ACDEFGHJKLMNPQRTUVWXYZ".charAt(familyId);
      int value = uid[0] >> 3;
      final char v1 = "0123456789ACDEFGHJKLMNPQRTUVWXYZ".charAt(value);
      // Each step joins the leftover low bits of one byte with the high bits of the next; here the
      // 3 low bits of uid[0] meet the 2 top bits of uid[1].
      value = (uid[0] & 7) << 2 | uid[1] >> 6;

      final char v2 = "0123456789ACDEFGHJKLMNPQRTUVWXYZ".charAt(value);
      value = uid[1] >> 1 & 31;

      final char v3 = "0123456789ACDEFGHJKLMNPQRTUVWXYZ".charAt(value);
      value = (uid[1] & 1) << 4 | uid[2] >> 4;

      final char v4 = "0123456789ACDEFGHJKLMNPQRTUVWXYZ".charAt(value);
      value = (uid[2] & 15) << 1 | uid[3] >> 7;

      final char v5 = "0123456789ACDEFGHJKLMNPQRTUVWXYZ".charAt(value);
      value = uid[3] >> 2 & 31;

      final char v6 = "0123456789ACDEFGHJKLMNPQRTUVWXYZ".charAt(value);
      value = (uid[3] & 3) << 3 | uid[4] >> 5;

      final char v7 = "0123456789ACDEFGHJKLMNPQRTUVWXYZ".charAt(value);
      value = uid[4] & 31;

      final char v8 = "0123456789ACDEFGHJKLMNPQRTUVWXYZ".charAt(value);
      value = uid[5] >> 3;

      final char v9 = "0123456789ACDEFGHJKLMNPQRTUVWXYZ".charAt(value);
      // Bits 0 to 2 of uid[5] move to positions 2 to 4, so the last character uses only every
      // fourth alphabet entry.
      value = (uid[5] << 2) & 31;

      final char v10 = "0123456789ACDEFGHJKLMNPQRTUVWXYZ".charAt(value);
      StringBuilder builder = new StringBuilder();
      builder.append(v0);
      builder.append(v1);
      builder.append(v2);
      builder.append(v3);
      builder.append(v4);
      builder.append(v5);
      builder.append(v6);
      builder.append(v7);
      builder.append(v8);
      builder.append(v9);
      builder.append(v10);

      return builder.toString();
    }

    return null;
  }

  /**
   * Reads byte 2 of the patch info. High nibble 3 gives type 1 for low nibble 0 to 8 and type 2
   * otherwise; high nibble 7 splits at 4; so 0x35 is 1, 0x39 is 2 and 0x72 is 1. Java bytes are
   * signed, so values from 0x80 shift to a negative nibble and fall to 0, as do null or short
   * arrays.
   */
  public final int getSensorType(byte[] sn) {
    if ((sn != null) && (sn.length >= 6)) {
      int byt = sn[2];
      switch (byt >> 4) {

        case 3: {
          return (0xF & byt) < 9 ? 1 : 2;
        }
        case 7: {
          return (0xF & byt) < 4 ? 1 : 2;
        }
        default:
          return 0;
      }
    }
    return 0;
  }

  public final SensorSession<T> buildSensor(SensorEntity entity, UserInfo user) {
    // Both times come from stored millis. Streaming counts as enabled when the stored enable
    // timestamp is nonzero, and the session id is the serial number encoded with index 0.
    final DateTime start = timeAdapter.toDateTime(entity.getSensorStartTimestampUTC());
    final Object start_local = timeAdapter.convert(entity.getSensorStartTimestampUTC(), entity.getSensorStartTimestampLocal(), entity.getSensorStartTimeZone());
    final Date start_GMT = timeAdapter.convert(start, GMT_ZONE);
    final SensorSession<T> session = new SensorSession<>(entity.getId(), encodeSerialNumber(entity.getSerialNumber(), 0), user, entity.getSerialNumber(), entity.getBleAddress(),
                                                         (T) start, (T) start_local, entity.getSensorStartTimeZone(), start_GMT, entity.getEnableStreamingTimestamp() != 0,
                                                         entity.getWarmupPeriodInMinutes(), entity.getWearDurationInMinutes(), entity.getEndedEarly(), getSensorType(entity.getInitialPatchInformation()));
    return session;
  }

  /**
   * Maps a stored real-time reading into the caller's type; isDeltaLarger is taken from the caller
   * and not computed here.
   */
  public final GlucoseReading2<T> buildReading(RealTimeReadingEntity entity, SensorSession<T> sensor, boolean isDeltaLarger) {
    final DateTime GMT = timeAdapter.toDateTime(entity.getTimestampUTC());
    final Object local = timeAdapter.convert(entity.getTimestampUTC(), entity.getTimestampLocal(), entity.getTimeZone());
    return new GlucoseReading2<>(
                                 entity.getRecordId(),
                                 sensor,
                                 (T) GMT,
                                 (T) local,
                                 entity.getTimeZone(),
                                 entity.getGlucoseValue(),
                                 entity.getRateOfChange(),
                                 entity.getTrendArrow(),
                                 entity.getAlarm(),
                                 entity.getIsActionable(),
                                 entity.getTimeChangeBefore(),
                                 isDeltaLarger);
  }

  /**
   * The buffer is sized by the native engine. The engine also picks each next region from the uid,
   * patch info, bytes read so far and a running index, so later regions can depend on earlier
   * reads. A null region ends the loop, while any failed page read discards everything and returns
   * null. Pages are copied at the region's start address for their actual length.
   */
  public final byte[] readMemory(Tag tag, byte[] uid, byte[] patchInfo, NfcCardReader transport) {
    DataProcessingNative dpn = (DataProcessingNative) dataProcessing;
    byte[] memory = new byte[dpn.getTotalMemorySize(dpn.nativeHandle)];
    int i = 0;

    while (true) {
      MemoryRegion region = ((DataProcessingNative) dataProcessing).getNextRegionToRead(dpn.nativeHandle, uid, patchInfo, memory, i);

      if (region == null) {
        return memory;
      }

      i++;
      int start = region.getStartAddress();
      byte[] pages = transport.readPages(tag, start, region.getNumberOfBytes());

      if (pages == null) {
        return null;
      }

      for (int j = 0; j < pages.length; j++) {
        memory[start + j] = pages[j];
      }
    }
  }

  public final SensorEntity createSensorEntity(
                                               UserInfo user,
                                               String serialNumber,
                                               byte[] uid,
                                               int personalizationIndex,
                                               byte[] patchInfo,
                                               int enableStreamingTimestamp,
                                               T sensorStartTimestamp,
                                               T sensorStartTimestampLocal,
                                               TimeZone sensorStartTimeZone,
                                               T currentTime,
                                               T firstReadingTime,
                                               T firstReadingTimeLocal,
                                               int firstSampleNumber,
                                               byte[] measurementState,
                                               int sensorWarmupPeriod,
                                               int sensorWearDuration,
                                               byte[] compositeState,
                                               byte[] attenuationState) throws SensorExpiredException {

    // Example: with a 60-minute wear duration, 61 minutes between start and now throws before
    // anything is written.
    long sensorElapsed = timeAdapter.toMillis(currentTime) - timeAdapter.toMillis(sensorStartTimestamp);

    if (sensorElapsed > TimeUnit.MINUTES.toMillis(sensorWearDuration)) {
      throw new SensorExpiredException();
    }

    try {
      SasDatabase _database = (SasDatabase) database;
      // The user is looked up by name, so the UserInfo name must match a stored user.
      UserEntity userEntity = _database.findUser(user.name);
      long startMillis = timeAdapter.toMillis(sensorStartTimestamp);
      long startLocalMillis = timeAdapter.toMillis(sensorStartTimestampLocal);
      long firstReadingMillis = timeAdapter.toMillis(firstReadingTime);
      long firstReadingLocalMillis = timeAdapter.toMillis(firstReadingTimeLocal);
      SensorEntity sensorData = _database.createSensor(userEntity, serialNumber, uid, personalizationIndex, patchInfo, enableStreamingTimestamp,
                                                       startMillis, startLocalMillis, sensorStartTimeZone, firstReadingMillis, firstReadingLocalMillis, firstSampleNumber, measurementState,
                                                       sensorWarmupPeriod, sensorWearDuration, compositeState, attenuationState);
      return sensorData;
    } catch (DatabaseException e) {
      throw new SensorRuntimeException(e);
    }
  }

  /**
   * Activates a sensor from already read tag data. Native processing runs from a zero start and no
   * stored state, and the start time comes from the result. A sensor not yet stored must either be
   * the one just activated or fall in the range the matcher accepts. The entity is then created or
   * updated, activation data recorded and the time offset synced. The returned payload is non-null
   * only when streaming is enabled for a new sensor.
   */
  public final SensorResult<T> activateSensor(UserInfo user, String sensorId, int sensorWarmupPeriod, int sensorWearDuration, byte[] uid, byte[] patchInfo,
                                              byte[] memory, ProgressRangeMatcher rangeMatcher, StringPredicate predicate, String sensorId_Activated)
      throws SensorAlreadyStartedException, SensorExpiredException, ReaderNotFoundException, DecodeException, SensorTimeoutException, StreamingUnlockException {
    if (!((DefaultMathRuntimeChecks) mathChecks).runChecks()) {
      throw new MathChecksException();
    }

    TimeZone sensorStartTimeZone = clock.getTimeZone();
    Date sensorStartTimestamp = clock.now().toDate();
    Object currentTime = timeAdapter.convert(sensorStartTimestamp, GMT_ZONE);
    Object currentTime_local = timeAdapter.convert(sensorStartTimestamp, sensorStartTimeZone);

    try {
      SasDatabase __database = ((SasDatabase) database);
      SensorEntity sensor = __database.findSensor(sensorId);

      // A stored sensor with the LSA flag cannot be activated again.
      if ((sensor != null) && sensor.getLsaDetected()) {
        throw new SensorTimeoutException();
      }

      final int start = timeAdapter.toElapsedSeconds(currentTime, 2010);
      // Offset in milliseconds for the current instant, from the epoch seconds of the GMT time.
      final int utcOffset = sensorStartTimeZone.getOffset(TimeUnit.SECONDS.toMillis(timeAdapter.toElapsedSeconds(currentTime, 1970)));
      final DataProcessingNative dpn = (DataProcessingNative) dataProcessing;
      final PatchDataProcessingResult result = dpn.processScan(this.alarmConfiguration, this.nonActionableConfiguration, this.glucoseRange, this.attenuationConfiguration, uid, patchInfo,
                                                               memory, 0, start, sensorWarmupPeriod, sensorWearDuration, utcOffset, null, null, null);
      final Object processingStart = timeAdapter.toDateTime(result.startTimestamp, 2010);
      final Date startDate = timeAdapter.convert(processingStart, GMT_ZONE);
      final Object sensorStartTimestampLocal = timeAdapter.convert(startDate, sensorStartTimeZone);
      final long initializationDelta = timeAdapter.toMillis(currentTime) - timeAdapter.toMillis(processingStart);
      // All three must hold to refuse: no stored sensor, an id different from the one just
      // activated, and an initialization delta the range matcher rejects against the warmup
      // length.
      if ((sensor == null) &&
          !sensorId.equals(sensorId_Activated) &&
          !rangeMatcher.matchesRange(sensorId, initializationDelta, TimeUnit.MINUTES.toMillis(sensorWarmupPeriod))) {
        throw new SensorAlreadyStartedException();
      }

      recordPatchEvents(sensorId, result.patchEvents);

      // An early end at activation throws without storing anything about the sensor.
      if (result.endedEarly) {

        if (result.results.getLsaDetected()) {
          throw new SensorTimeoutException();
        }
        throw new ReaderNotFoundException();
      }

      // The earliest sample id across real-time and historic values fixes the first reading. For
      // example, real-time id 1000 and a lowest historic id 900 put it 100 minutes before the
      // clock reading.
      int start_current = result.results.getRealTimeGlucose().getId();
      int firstSampleNumber = start_current;

      for (GlucoseValue value : result.results.getHistoricGlucose()) {
        firstSampleNumber = Math.min(firstSampleNumber, value.getId());
      }

      long deltaToFirstSampleMillis = TimeUnit.MINUTES.toMillis(start_current - firstSampleNumber);

      final Date firstReadingDate = new Date(sensorStartTimestamp.getTime() - deltaToFirstSampleMillis);
      final Object firstReadingTime = timeAdapter.convert(firstReadingDate, GMT_ZONE);
      final Object firstReadingTimeLocal = timeAdapter.convert(firstReadingDate, sensorStartTimeZone);

      // An existing sensor keeps its stored enable timestamp; a new one uses now in seconds since
      // base year 2010.
      int enableStreamingTimestamp = (sensor != null) ? sensor.getEnableStreamingTimestamp() : timeAdapter.toElapsedSeconds(currentTime, 2010);
      boolean accepted = predicate.accepts(sensorId);
      boolean enableStreaming = (sensor == null) && accepted;
      // The payload is always computed, then discarded unless the sensor is new and the predicate
      // accepts its id.
      byte[] enableStreamingPayload = dpn.getEnableStreamingPayload(dpn.nativeHandle, uid, patchInfo, result.personalizationIndex, enableStreamingTimestamp);
      if (!enableStreaming) {
        enableStreamingPayload = null;
      }
      final byte[] processedState = result.measurementState;
      final byte[] adjustedState = dpn.adjustMeasurementState(result.startTimestamp, uid, result.measurementState);
      // The native adjustment is used when it returns a value; otherwise the unadjusted state from
      // processing is stored.
      final byte[] measurementState = (adjustedState == null) ? processedState : adjustedState;
      if (sensor == null) {
        // A new entity starts with no composite or attenuation state; a stored enable timestamp of
        // 0 marks streaming as off.
        sensor = createSensorEntity(
                                    user,
                                    sensorId,
                                    uid,
                                    result.personalizationIndex,
                                    patchInfo,
                                    (enableStreamingPayload != null) ? enableStreamingTimestamp : 0,
                                    (T) processingStart,
                                    (T) sensorStartTimestampLocal,
                                    sensorStartTimeZone,
                                    (T) currentTime,
                                    (T) firstReadingTime,
                                    (T) firstReadingTimeLocal,
                                    firstSampleNumber,
                                    measurementState,
                                    sensorWarmupPeriod,
                                    sensorWearDuration,
                                    null,
                                    null);
      } else {
        sensor.setMeasurementState(measurementState);
        __database.sensorDao.update(sensor);
      }

      long startTimestampMillis = timeAdapter.toMillis(currentTime);
      long currentTimeMillis_local = timeAdapter.toMillis(currentTime_local);
      __database.recordActivation(sensor, startTimestampMillis, currentTimeMillis_local, sensorStartTimeZone, patchInfo, memory);
      // The time offset is synced only after the activation data has been recorded.
      syncTimeOffset((T) currentTime);
      return new SensorResult<>(buildSensor(sensor, user), enableStreamingPayload, null);
    } catch (DatabaseException e) {
      throw new SensorRuntimeException(e);
    } catch (DataProcessingException e) {
      recordPatchEvents(sensorId, e.patchEvents);
      // Result 1 is turned into StreamingUnlockException, which carries a payload built for the
      // current time and the raw state from the exception. The other results map as in the scan
      // path, and none of them writes to the database.
      switch (e.result.ordinal()) {
        case 1: {
          int elapsedSeconds = timeAdapter.toElapsedSeconds(currentTime, 2010);
          DataProcessingNative dpn = (DataProcessingNative) dataProcessing;
          byte[] openPayload = dpn.getEnableStreamingPayload(dpn.nativeHandle, uid, patchInfo, e.personalizationIndex, elapsedSeconds);
          throw new StreamingUnlockException(e.personalizationIndex, openPayload, elapsedSeconds, e.rawData);
        }
        case 2: {
          throw new DecodeException();
        }
        case 3: {
          throw new SensorExpiredException();
        }
        case 4:
        case 5: {
          throw new SensorTimeoutException();
        }
        case 6: {
          throw new RuntimeException(e.toString());
        }
        default: {
          throw new RuntimeException(e.toString());
        }
      }
    }
  }

  /**
   * Finds the stored sensor and returns the duration the database computes for it.
   */
  public int getSensorDuration(SensorSession<T> sensor) {
    try {
      SasDatabase _database = (SasDatabase) database;
      SensorEntity entity = _database.findSensor(sensor.serialNumber);
      final int duration = _database.computeSensorDuration(entity);
      return duration;
    } catch (DatabaseException e) {
      throw new SensorRuntimeException(e);
    }
  }

  /**
   * Converts readings in input order. Sessions are cached per sensor entity and users per user
   * entity, so each is refreshed, loaded and built at most once per call; this relies on the
   * entities' equals and hashCode. The callback decides isDeltaLarger for each reading.
   */
  public final List<GlucoseReading2<T>> toReadingList(List<RealTimeReadingEntity> assets, DataSource2<RealTimeReadingEntity> callback) throws DatabaseException {
    List<GlucoseReading2<T>> result = new ArrayList<>();
    final SasDatabase _database = (SasDatabase) database;
    boolean isDeltaLarger;
    Map<SensorEntity, SensorSession<T>> cached = new HashMap<>();
    Map<UserEntity, UserInfo> existing = new HashMap<>();
    for (RealTimeReadingEntity reading : assets) {
      isDeltaLarger = callback.evaluate(reading);
      final SensorEntity sensor = reading.getSensor();
      SensorSession<T> session = cached.get(sensor);
      if (session == null) {
        try {
          _database.sensorDao.refresh(sensor);
          SasDatabase.prepareEntity((PersistentEntity) sensor);
        } catch (DatabaseException e) {
          throw new SensorRuntimeException(e);
        }
        final UserEntity userEntity = sensor.getUser();
        UserInfo user = existing.get(userEntity);
        if (user == null) {
          try {
            _database.loadUser(userEntity);
          } catch (DatabaseException e) {
            throw new SensorRuntimeException(e);
          }
          user = createUserRecord(userEntity);
          existing.put(userEntity, user);
        }
        session = sessionFor(this, sensor, user);
        cached.put(sensor, session);
      }
      GlucoseReading2<T> r = buildReading(reading, session, isDeltaLarger);
      result.add(r);
    }
    return result;
  }

  public final void recordPatchEvents(String sensorId, List<PatchEvent> events) {
    // The caller's list is sorted in place, so it stays reordered after this call.
    Collections.sort(events, new PatchEventComparator(this));
    for (PatchEvent event : events) {
      eventSink.recordEvent(sensorId, event.getId(), event.getErrorCode());
    }
  }

  /**
   * Works like toReadingList, but each record id is the session's serial number encoded with the
   * reading's sample number.
   */
  public final List<GlucoseRecord2<T>> toHistoricReadingList(List<HistoricReadingEntity> assets, DataSource2<HistoricReadingEntity> callback) throws DatabaseException {
    List<GlucoseRecord2<T>> result = new ArrayList<>();
    final SasDatabase _database = (SasDatabase) database;

    boolean isDeltaLarger;
    Map<SensorEntity, SensorSession<T>> cached = new HashMap<>();
    Map<UserEntity, UserInfo> existing = new HashMap<>();
    for (HistoricReadingEntity reading : assets) {
      isDeltaLarger = callback.evaluate(reading);
      final SensorEntity sensor = reading.getSensor();
      SensorSession<T> session = cached.get(sensor);
      if (session == null) {
        try {
          _database.sensorDao.refresh(sensor);
          SasDatabase.prepareEntity((PersistentEntity) sensor);
        } catch (DatabaseException e) {
          throw new SensorRuntimeException(e);
        }
        final UserEntity userEntity = sensor.getUser();
        UserInfo user = existing.get(userEntity);
        if (user == null) {
          try {
            _database.loadUser(userEntity);
          } catch (DatabaseException e) {
            throw new SensorRuntimeException(e);
          }
          user = createUserRecord(userEntity);
          existing.put(userEntity, user);
        }
        session = sessionFor(this, sensor, user);
        cached.put(sensor, session);
      }
      final DateTime time = timeAdapter.toDateTime(reading.getTimestampUTC());
      final Object timeOfDay = timeAdapter.convert(reading.getTimestampUTC(), reading.getTimestampLocal(), reading.getTimeZone());
      GlucoseRecord2<T> r = new GlucoseRecord2<>(
                                                 reading.getRecordId(),
                                                 encodeSerialNumber(session.serialNumber, reading.getSampleNumber()),
                                                 session,
                                                 (T) time,
                                                 (T) timeOfDay,
                                                 reading.getTimeZone(),
                                                 reading.getGlucoseValue(),
                                                 reading.getTimeChangeBefore(),
                                                 isDeltaLarger);
      result.add(r);
    }
    return result;
  }

  public GlucoseReading2<T> findLatestReading(SensorSession<T> session) {
    try {
      SasDatabase _database = (SasDatabase) database;
      SensorEntity entity = _database.findSensor(session.serialNumber);
      // Returns null when the sensor has no real-time reading.
      RealTimeReadingEntity latest = _database.findLatestRealTime(entity);
      if (latest != null) {
        SensorEntity readingSensor = latest.getSensor();
        long timestamp = latest.getTimestampUTC();
        // isDeltaLarger is computed from the selection ranges of the reading's own sensor.
        return buildReading(latest, session,
                            SensorRangeCache.isWithinRange(SensorRangeCache.toRangeMap(_database.getSensorSelectionRanges(readingSensor)), timestamp));
      }
      return null;
    } catch (DatabaseException e) {
      throw new SensorRuntimeException(e);
    }
  }

  /**
   * Any pending command is sent first. The stored authentication data with the challenge appended
   * goes to exchangeData together with the sensor's unique identifier, and the 19-byte response is
   * filled in. The returned code becomes the new pending command; a value of 0 or less throws, and
   * because only positive values are flushed it is never sent.
   */
  public byte[] computeAuthResponse(SensorSession<T> sensor, byte[] challenge) throws SensorNotFoundException, UnsupportedPatchException {
    byte[] authData;
    byte[] key;
    byte[] appData;
    byte[] authResponse;
    SensorEntity _sensor;

    // flush the pending command
    int pending = pendingCommandCode;
    if (pending > 0) {
      ((DataProcessingNative) dataProcessingHelper.processor).P1(37400, pending, null, null);
      pendingCommandCode = 0;
    }

    try {
      _sensor = ((SasDatabase) database).findSensor(sensor.serialNumber);
    } catch (DatabaseException e) {
      throw new SensorRuntimeException(e);
    }

    if (_sensor == null) {
      throw new SensorNotFoundException();
    }

    key = _sensor.getUniqueIdentifier();
    authData = _sensor.getStreamingAuthenticationData();

    if ((authData == null) || (key == null)) {
      throw new UnsupportedPatchException();
    }

    // append challenge to authData
    appData = new byte[authData.length + challenge.length];
    System.arraycopy(authData, 0, appData, 0, authData.length);
    System.arraycopy(challenge, 0, appData, authData.length, challenge.length);
    authResponse = new byte[19];

    pendingCommandCode = dataProcessingHelper.exchangeData(31, key, appData, authResponse);

    if (pendingCommandCode <= 0) {
      throw new UnsupportedPatchException();
    }
    return authResponse;
  }

  public String getVersion() {
    return "2.1.19";
  }

  /** sensor session together with the enable streaming payload **/
  public static final class SensorResult<T> {
    public final SensorSession<T> sensor;
    public final byte[] payload;

    public SensorResult(SensorSession sensor, byte[] payload, PatchEventComparator accessMarker) {
      this.sensor = sensor;
      this.payload = payload;
    }
  }

  /** carries the data needed to enable streaming on the sensor **/
  public static class StreamingUnlockException extends Exception {
    public final byte personalizationIndex;

    /** enable streaming payload **/
    public final byte[] streamingPayload;

    /** timestamp in seconds since 2010 **/
    public final int enableStreamingTimestamp;
    /**
     * Raw measurement state taken from the DataProcessingException.
     */
    public final byte[] stateBytes;

    public StreamingUnlockException(byte personalizationIndex, byte[] streamingPayload, int enableStreamingTimestamp, byte[] stateBytes) {
      this.personalizationIndex = personalizationIndex;
      this.streamingPayload = streamingPayload;
      this.enableStreamingTimestamp = enableStreamingTimestamp;
      this.stateBytes = stateBytes;
    }
  }
}

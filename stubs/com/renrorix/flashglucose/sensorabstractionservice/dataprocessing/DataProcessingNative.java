/*
 * STAND-IN for the sensor library's native data-processing library, a proprietary native algorithm
 * that is not available. It is plain Java with the members the app calls. What can be worked out
 * from the arguments is worked out (sensor memory decoded into readings, trend, alarm, patch
 * support, serial family, status code); the rest returns the plainest value that lets the app go
 * on, said at each place. It holds no readings of its own: every value comes from the memory or
 * packet it is given.
 *
 * Sensor memory it reads (344 bytes, read as one region):
 *   byte 4          sensor state: 5 = ended normally, 6 = ended with an error, anything else runs
 *   byte 26         trend index: slot the next minute value goes to (0..15)
 *   byte 27         history index: slot the next 15-minute value goes to (0..31)
 *   bytes 28..123   16 trend records of 6 bytes, one a minute
 *   bytes 124..315  32 history records of 6 bytes, one every 15 minutes
 *   bytes 316..317  minutes since the sensor start, little-endian
 * A record is read as little-endian bits: bits 0..13 the glucose value in mg/dL (the real library
 * turns raw sensor counts into mg/dL with a calibration this stand-in does not have, so the
 * stand-in sensor stores mg/dL), bits 14..24 the data quality flags (0 = good). A record with
 * glucose 0 holds no value. The CRC bytes of the memory are not checked.
 *
 * Streamed packet (after P2 0x305, which passes it through unchanged), at least 42 bytes:
 *   bytes 0..27     7 records of 4 bytes, 0, 2, 4, 6, 7, 12 and 15 minutes old, same bits as above
 *   bytes 40..41    minutes since the sensor start, little-endian
 *
 * Patch information (6 bytes): byte 2 high nibble the patch type, low nibble its generation;
 * byte 3 the region bit.
 */
package com.renrorix.flashglucose.sensorabstractionservice.dataprocessing;

import com.renrorix.flashglucose.sensorabstractionservice.Alarm;
import com.renrorix.flashglucose.sensorabstractionservice.AlarmConfiguration;
import com.renrorix.flashglucose.sensorabstractionservice.ApplicationRegion;
import com.renrorix.flashglucose.sensorabstractionservice.AttenuationConfiguration;
import com.renrorix.flashglucose.sensorabstractionservice.GlucoseValueRange;
import com.renrorix.flashglucose.sensorabstractionservice.NonActionableConfiguration;
import com.renrorix.flashglucose.sensorabstractionservice.TrendArrow;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import unnamed.DataProcessingException;
import unnamed.NativeDataProcessor;
import unnamed.PatchDataProcessingResult;
import unnamed.PatchInfo;
import unnamed.ProcessingResult;

/**
 * Stand-in for the native sensor data processing: decodes scanned sensor memory and streamed
 * packets into glucose values and answers the opcode calls of the NFC and BLE code.
 */
public class DataProcessingNative implements NativeDataProcessor
{
    public static final int MEMORY_SIZE = 344;

    /** Quality flag given to a sample whose record holds no glucose value. */
    public static final int QUALITY_NO_VALUE = 0x8000;

    private static final int STATE_OFFSET = 4;
    private static final int TREND_INDEX_OFFSET = 26;
    private static final int HISTORY_INDEX_OFFSET = 27;
    private static final int TREND_OFFSET = 28;
    private static final int HISTORY_OFFSET = 124;
    private static final int AGE_OFFSET = 316;
    private static final int RECORD_SIZE = 6;
    private static final int TREND_COUNT = 16;
    private static final int HISTORY_COUNT = 32;
    private static final int STATE_ENDED = 5;
    private static final int STATE_FAILED = 6;

    private static final int PACKET_RECORD_SIZE = 4;
    private static final int[] PACKET_RECORD_AGES = {0, 2, 4, 6, 7, 12, 15};
    private static final int PACKET_AGE_OFFSET = 40;

    /** Handle the app passes back on the patch calls; the stand-in keeps no native state. */
    public long nativeHandle = 1L;

    public int maxAlgorithmVersion;
    public boolean debugLogging;

    /** Key given to each open exchange (P1 28960), by tag. */
    private final Map<Integer, byte[]> exchangeKeys = new HashMap<>();
    private int nextTag = 1;

    public DataProcessingNative()
    {
    }

    public void dpSetMaxAlgorithmVersion(int version)
    {
        maxAlgorithmVersion = version;
    }

    public void dpEnableDebugLogging()
    {
        debugLogging = true;
    }

    /**
     * Opcode calls returning a number. 0 starts the library (nothing to do), 28960 opens an
     * exchange keyed by first and returns its tag (always positive), 37400 ends the exchange of
     * tag, 29465 sends a command (accepted, 0). Unknown opcodes give -1.
     */
    public synchronized int P1(int op, int tag, byte[] first, byte[] second)
    {
        switch (op)
        {
            case 0:
                return 0;
            case 28960:
            {
                int newTag = nextTag++;
                exchangeKeys.put(newTag, first == null ? new byte[0] : first.clone());
                return newTag;
            }
            case 37400:
                exchangeKeys.remove(tag);
                return 0;
            case 29465:
                return 0;
            default:
                return -1;
        }
    }

    /**
     * Opcode calls returning bytes. The real library encrypts and decrypts here; the stand-in
     * sensors talk in plain bytes, so data passes through unchanged: 6440 (a tag response),
     * 6520 (memory blocks read), 0x305 (a streamed packet, given as first) and 22321 (a request,
     * cut to the length asked for in first[1]). 6505 (answer to an authentication challenge) and
     * 6145 (sensor information) cannot be worked out without the secret algorithm and give an
     * empty answer, which lets the caller go on. Unknown opcodes give null.
     */
    public synchronized byte[] P2(int op, int tag, byte[] first, byte[] second)
    {
        switch (op)
        {
            case 6440:
            case 6520:
                return second == null ? new byte[0] : second.clone();
            case 0x305:
                return first == null ? null : first.clone();
            case 22321:
            {
                byte[] request = second == null ? new byte[0] : second;
                int length = first != null && first.length > 1 ? first[1] & 0xFF : request.length;
                return Arrays.copyOf(request, Math.min(length, request.length));
            }
            case 6505:
            case 6145:
                return new byte[0];
            default:
                return null;
        }
    }

    /**
     * A patch is supported when its generation bit is set in the mask for its type (type 0, type 3,
     * or patchTypeGenerations for any other type) and its region byte is accepted by region.
     */
    public boolean isPatchSupported(long handle, byte[] patchInfo, int type0Generations, int type3Generations, int patchTypeGenerations, ApplicationRegion region)
    {
        if (patchInfo == null || patchInfo.length < 6)
        {
            return false;
        }

        int type = (patchInfo[2] & 0xFF) >> 4;
        int generation = patchInfo[2] & 0x0F;
        int generations = type == 0 ? type0Generations : type == 3 ? type3Generations : patchTypeGenerations;

        if ((generations & (1 << generation)) == 0)
        {
            return false;
        }

        return region == null || region.accepts(patchInfo[3]);
    }

    /**
     * The product family is the patch type, the high nibble of byte 2. Bad patch information gives
     * 32, which the caller rejects.
     */
    public int getProductFamily(long handle, byte[] patchInfo)
    {
        if (patchInfo == null || patchInfo.length < 6)
        {
            return 32;
        }

        return (patchInfo[2] & 0xFF) >> 4;
    }

    /**
     * Warm-up and wear duration are product values the real library looks up per family; the
     * stand-in gives the plain 60 minutes and 14 days for every family. Null for bad patch
     * information.
     */
    public PatchInfo getPatchInfo(byte[] patchInfo)
    {
        if (patchInfo == null || patchInfo.length < 6)
        {
            return null;
        }

        return new PatchInfo(60, 14 * 24 * 60);
    }

    public int getTotalMemorySize(long handle)
    {
        return MEMORY_SIZE;
    }

    /**
     * The whole memory is read as one region on the first call; later calls give null (done).
     */
    public MemoryRegion getNextRegionToRead(long handle, byte[] uid, byte[] patchInfo, byte[] memory, int index)
    {
        return index == 0 ? new MemoryRegion(0, MEMORY_SIZE) : null;
    }

    /**
     * Decodes a scanned memory. The newest trend record is the real-time value (id = minutes since
     * start), the rate of change comes from the oldest good trend record, and the history records
     * give the historic values. The sensor start is the current time less its age. A sensor in
     * state 5 has ended (TERMINATE_SENSOR_NORMAL_TERMINATED_STATE); one in state 6 is reported as
     * ended early. No signal attenuation, patch events or personalization are worked out (none, 0).
     */
    public PatchDataProcessingResult processScan(AlarmConfiguration alarmConfiguration, NonActionableConfiguration nonActionableConfiguration, GlucoseValueRange glucoseValueRange, AttenuationConfiguration attenuationConfiguration, byte[] uid, byte[] patchInfo, byte[] memory, int sensorStartTimestamp, int currentTimestamp, int warmupPeriodInMinutes, int wearDurationInMinutes, int utcOffset, byte[] compositeState, byte[] attenuationState, byte[] measurementState) throws DataProcessingException
    {
        if (memory == null || memory.length < MEMORY_SIZE || patchInfo == null || patchInfo.length < 6)
        {
            throw new DataProcessingException(DataProcessingResult.FATAL_ERROR_BAD_ARGUMENTS, new ArrayList<>(), (byte) 0, measurementState);
        }

        int state = memory[STATE_OFFSET] & 0xFF;

        if (state == STATE_ENDED)
        {
            throw new DataProcessingException(DataProcessingResult.TERMINATE_SENSOR_NORMAL_TERMINATED_STATE, new ArrayList<>(), (byte) 0, measurementState);
        }

        int age = readLittleEndian16(memory, AGE_OFFSET);
        int trendIndex = memory[TREND_INDEX_OFFSET] & 0xFF;
        int historyIndex = memory[HISTORY_INDEX_OFFSET] & 0xFF;

        // Trend records, newest first: record k is k minutes old.
        int[] trendValues = new int[TREND_COUNT];
        int[] trendQualities = new int[TREND_COUNT];

        for (int k = 0; k < TREND_COUNT; k++)
        {
            int offset = TREND_OFFSET + Math.floorMod(trendIndex - 1 - k, TREND_COUNT) * RECORD_SIZE;
            trendValues[k] = (int) readBits(memory, offset, 0, 14);
            trendQualities[k] = quality(memory, offset, trendValues[k]);
        }

        GlucoseValue realTime = new GlucoseValue(age, clamp(glucoseValueRange, trendValues[0]), trendQualities[0]);
        double rateOfChange = rateOfChange(trendValues, trendQualities, null);

        // History records, newest first; the newest is dated at the age rounded down to 15 minutes.
        List<GlucoseValue> historic = new ArrayList<>();
        int newestHistoricId = age - age % 15;

        for (int j = 0; j < HISTORY_COUNT; j++)
        {
            int id = newestHistoricId - 15 * j;

            if (id < 0)
            {
                break;
            }

            int offset = HISTORY_OFFSET + Math.floorMod(historyIndex - 1 - j, HISTORY_COUNT) * RECORD_SIZE;
            int value = (int) readBits(memory, offset, 0, 14);
            int quality = quality(memory, offset, value);

            // An empty slot (no value, no flags) is one the sensor has not written yet.
            if (value == 0 && readBits(memory, offset, 14, 11) == 0)
            {
                continue;
            }

            historic.add(new GlucoseValue(id, clamp(glucoseValueRange, value), quality));
        }

        Collections.reverse(historic);

        AlgorithmResults results = results(alarmConfiguration, nonActionableConfiguration, realTime, historic, rateOfChange);
        int startTimestamp = currentTimestamp - age * 60;

        return new PatchDataProcessingResult(results, new ArrayList<>(), (byte) 0, startTimestamp, currentTimestamp,
                                             compositeState, attenuationState, measurementState(startTimestamp, age), state == STATE_FAILED);
    }

    /**
     * Decodes a streamed packet: the first record is the real-time value, the rate of change comes
     * from the oldest good record. A packet shorter than 42 bytes is corrupt
     * (RESCAN_SENSOR_BAD_CRC). No historic values are given.
     */
    public ProcessingResult processStreamingData(AlarmConfiguration alarmConfiguration, NonActionableConfiguration nonActionableConfiguration, GlucoseValueRange glucoseValueRange, AttenuationConfiguration attenuationConfiguration, byte[] uid, byte[] patchInfo, byte personalizationIndex, byte[] data, int sensorStartTimestamp, int currentTimestamp, int warmupPeriodInMinutes, int wearDurationInMinutes, byte[] compositeState, byte[] attenuationState, byte[] measurementState) throws DataProcessingException
    {
        if (data == null || data.length < PACKET_AGE_OFFSET + 2)
        {
            throw new DataProcessingException(DataProcessingResult.RESCAN_SENSOR_BAD_CRC, new ArrayList<>(), personalizationIndex, measurementState);
        }

        int age = readLittleEndian16(data, PACKET_AGE_OFFSET);
        int[] values = new int[PACKET_RECORD_AGES.length];
        int[] qualities = new int[PACKET_RECORD_AGES.length];

        for (int k = 0; k < values.length; k++)
        {
            values[k] = (int) readBits(data, k * PACKET_RECORD_SIZE, 0, 14);
            qualities[k] = quality(data, k * PACKET_RECORD_SIZE, values[k]);
        }

        GlucoseValue realTime = new GlucoseValue(age, clamp(glucoseValueRange, values[0]), qualities[0]);
        double rateOfChange = rateOfChange(values, qualities, PACKET_RECORD_AGES);
        AlgorithmResults results = results(alarmConfiguration, nonActionableConfiguration, realTime, new ArrayList<>(), rateOfChange);
        int startTimestamp = measurementState != null && measurementState.length >= 4 ? readBigEndian32(measurementState, 0) : sensorStartTimestamp;

        return new ProcessingResult(results, measurementState(startTimestamp, age), false);
    }

    /**
     * Plain, unencrypted payload the stand-in sensor can read back: the personalization index,
     * then the timestamp little-endian.
     */
    public byte[] getEnableStreamingPayload(long handle, byte[] uid, byte[] patchInfo, byte personalizationIndex, int timestamp)
    {
        byte[] payload = new byte[5];
        payload[0] = personalizationIndex;
        writeLittleEndian32(payload, 1, timestamp);

        return payload;
    }

    /**
     * Plain, unencrypted payload the stand-in sensor can read back: the personalization index,
     * the enable timestamp and the unlock count, both little-endian.
     */
    public byte[] getStreamingUnlockPayload(long handle, byte[] uid, byte[] patchInfo, byte personalizationIndex, int enableTimestamp, int unlockCount)
    {
        byte[] payload = new byte[9];
        payload[0] = personalizationIndex;
        writeLittleEndian32(payload, 1, enableTimestamp);
        writeLittleEndian32(payload, 5, unlockCount);

        return payload;
    }

    /**
     * Puts the sensor start (seconds since 2010) into the measurement state. Null when there is
     * no state, in which case the caller keeps its own.
     */
    public byte[] adjustMeasurementState(int startTimestamp, byte[] uid, byte[] measurementState)
    {
        if (measurementState == null || measurementState.length < 4)
        {
            return null;
        }

        byte[] adjusted = measurementState.clone();
        writeBigEndian32(adjusted, 0, startTimestamp);

        return adjusted;
    }

    /**
     * Packs the sensor's status into 50 bits for support: bits 0..19 minutes of wear, bits 20..35
     * minutes since the latest reading (all ones when there is none), bit 36 ended early, bits
     * 37..49 a check of the serial number (CRC-32, low 13 bits). Times are seconds since 2010.
     */
    public long getStatusCode(String serialNumber, int startTimestamp, int latestReadingTimestamp, int currentTimestamp, boolean endedEarly)
    {
        long wearMinutes = Math.min(0xFFFFF, Math.max(0, (currentTimestamp - startTimestamp) / 60));
        long sinceLatest = latestReadingTimestamp == 0 ? 0xFFFF : Math.min(0xFFFF, Math.max(0, (currentTimestamp - latestReadingTimestamp) / 60));
        CRC32 crc = new CRC32();
        crc.update((serialNumber == null ? "" : serialNumber).getBytes(StandardCharsets.UTF_8));

        return wearMinutes | (sinceLatest << 20) | ((endedEarly ? 1L : 0L) << 36) | ((crc.getValue() & 0x1FFF) << 37);
    }

    /**
     * Trend arrow from the rate of change (mg/dL per minute): beyond 2 quickly, beyond 1 rising or
     * falling, otherwise stable. The alarm compares the value with the low and high thresholds.
     * A reading is not actionable while the non-actionable check is on and its id is below the
     * first actionable id.
     */
    private static AlgorithmResults results(AlarmConfiguration alarmConfiguration, NonActionableConfiguration nonActionableConfiguration, GlucoseValue realTime, List<GlucoseValue> historic, double rateOfChange)
    {
        boolean good = realTime.getDataQuality() == 0;
        TrendArrow trendArrow;

        if (!good || Double.isNaN(rateOfChange))
        {
            trendArrow = TrendArrow.NOT_DETERMINED;
        }
        else if (rateOfChange > 2.0)
        {
            trendArrow = TrendArrow.RISING_QUICKLY;
        }
        else if (rateOfChange > 1.0)
        {
            trendArrow = TrendArrow.RISING;
        }
        else if (rateOfChange >= -1.0)
        {
            trendArrow = TrendArrow.STABLE;
        }
        else if (rateOfChange >= -2.0)
        {
            trendArrow = TrendArrow.FALLING;
        }
        else
        {
            trendArrow = TrendArrow.FALLING_QUICKLY;
        }

        Alarm alarm;

        if (!good)
        {
            alarm = Alarm.NOT_DETERMINED;
        }
        else if (alarmConfiguration != null && realTime.getValue() < alarmConfiguration.lowGlucoseThreshold)
        {
            alarm = Alarm.LOW_GLUCOSE;
        }
        else if (alarmConfiguration != null && realTime.getValue() > alarmConfiguration.highGlucoseThreshold)
        {
            alarm = Alarm.HIGH_GLUCOSE;
        }
        else
        {
            alarm = Alarm.GLUCOSE_OK;
        }

        boolean isActionable = nonActionableConfiguration == null || !nonActionableConfiguration.isEnabled
                || realTime.getId() >= nonActionableConfiguration.minimumActionableId;

        return new AlgorithmResults(realTime, historic, Double.isNaN(rateOfChange) ? 0.0 : rateOfChange,
                                    trendArrow, alarm, isActionable, false, 0);
    }

    /**
     * Change per minute between the newest value and the oldest good one; NaN when the newest is
     * not good or no older good value exists. ages gives each record's age in minutes (null: its
     * index).
     */
    private static double rateOfChange(int[] values, int[] qualities, int[] ages)
    {
        if (qualities[0] != 0)
        {
            return Double.NaN;
        }

        for (int k = values.length - 1; k > 0; k--)
        {
            int minutes = ages == null ? k : ages[k];

            if (qualities[k] == 0 && minutes > 0)
            {
                return (values[0] - values[k]) / (double) minutes;
            }
        }

        return Double.NaN;
    }

    /**
     * Quality flags of the record at offset; a record with no glucose value also gets
     * QUALITY_NO_VALUE.
     */
    private static int quality(byte[] bytes, int offset, int value)
    {
        int quality = (int) readBits(bytes, offset, 14, 11);

        return value == 0 ? quality | QUALITY_NO_VALUE : quality;
    }

    private static double clamp(GlucoseValueRange range, int value)
    {
        return range == null ? value : range.clamp(value);
    }

    /**
     * Measurement state kept between calls: the sensor start (seconds since 2010) and the id of
     * the latest real-time value, both big-endian.
     */
    private static byte[] measurementState(int startTimestamp, int latestId)
    {
        byte[] state = new byte[8];
        writeBigEndian32(state, 0, startTimestamp);
        writeBigEndian32(state, 4, latestId);

        return state;
    }

    /** Reads count bits from bit position start of the little-endian bit string at offset. */
    private static long readBits(byte[] bytes, int offset, int start, int count)
    {
        long value = 0;

        for (int i = 0; i < count; i++)
        {
            int bit = start + i;
            int index = offset + bit / 8;

            if (index < bytes.length && ((bytes[index] >> (bit % 8)) & 1) != 0)
            {
                value |= 1L << i;
            }
        }

        return value;
    }

    private static int readLittleEndian16(byte[] bytes, int offset)
    {
        return (bytes[offset] & 0xFF) | ((bytes[offset + 1] & 0xFF) << 8);
    }

    private static void writeLittleEndian32(byte[] bytes, int offset, int value)
    {
        for (int i = 0; i < 4; i++)
        {
            bytes[offset + i] = (byte) (value >> (8 * i));
        }
    }

    private static int readBigEndian32(byte[] bytes, int offset)
    {
        return ((bytes[offset] & 0xFF) << 24) | ((bytes[offset + 1] & 0xFF) << 16) | ((bytes[offset + 2] & 0xFF) << 8) | (bytes[offset + 3] & 0xFF);
    }

    private static void writeBigEndian32(byte[] bytes, int offset, int value)
    {
        for (int i = 0; i < 4; i++)
        {
            bytes[offset + i] = (byte) (value >> (8 * (3 - i)));
        }
    }
}

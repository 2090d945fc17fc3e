package unnamed;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * The data quality bits the sensor processing reports with each glucose value. A value of 0 means
 * the reading is good; fromValue turns a code into the set of flags it holds.
 */
public enum DataQuality
{
    SD14_FIFO_OVERFLOW(1),
    FILTER_DELTA(1 << 1),
    WORK_VOLTAGE(1 << 2),
    PEAK_DELTA_EXCEEDED(1 << 3),
    AVG_DELTA_EXCEEDED(1 << 4),
    RF(1 << 5),
    REF_R(1 << 6),
    SIGNAL_SATURATED(1 << 7),
    SENSOR_SIGNAL_LOW(1 << 8),
    LEAK_DETECTED(1 << 9),
    THERMISTOR_OUT_OF_RANGE(1 << 11),
    TEMP_HIGH(1 << 13),
    TEMP_LOW(1 << 14),
    INVALID_DATA(1 << 15);

    /** The set of a good reading: no flag set. */
    public static final Set<DataQuality> OK = Collections.unmodifiableSet(EnumSet.noneOf(DataQuality.class));

    public final int bit;

    DataQuality(int bit)
    {
        this.bit = bit;
    }

    /**
     * Returns the flags set in a quality code. Bits no flag stands for are reported as
     * INVALID_DATA, so only a code of 0 gives OK.
     */
    public static Set<DataQuality> fromValue(int code)
    {
        EnumSet<DataQuality> flags = EnumSet.noneOf(DataQuality.class);
        int known = 0;

        for (DataQuality quality : values())
        {
            known |= quality.bit;

            if ((code & quality.bit) != 0)
            {
                flags.add(quality);
            }
        }

        if ((code & ~known) != 0)
        {
            flags.add(INVALID_DATA);
        }

        return flags.isEmpty() ? OK : flags;
    }
}

package com.renrorix.flashglucose.sensorabstractionservice;

/**
 * Lowest and highest glucose value, in mg/dL, that the data processing reports. Values outside
 * the range are reported one unit beyond its nearest end, which the app shows as LO or HI.
 */
public final class GlucoseValueRange
{
    public final int minimumValue;
    public final int maximumValue;

    /**
     * Public constructor
     * @param minimumValue lowest reported value
     * @param maximumValue highest reported value
     */
    public GlucoseValueRange(int minimumValue, int maximumValue)
    {
        this.minimumValue = minimumValue;
        this.maximumValue = maximumValue;
    }

    /**
     * Limits a value to this range
     * @param value glucose value
     * @return value, or one unit beyond the nearest end of the range when it lies outside
     */
    public double clamp(double value)
    {
        return Math.max(minimumValue - 1, Math.min(maximumValue + 1, value));
    }
}

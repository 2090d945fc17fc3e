package com.renrorix.flashglucose.sensorabstractionservice;

/**
 * Low and high glucose thresholds, in mg/dL, that the data processing uses to set the alarm of a
 * reading.
 */
public final class AlarmConfiguration
{
    public final int lowGlucoseThreshold;
    public final int highGlucoseThreshold;

    /**
     * Public constructor
     * @param lowGlucoseThreshold readings below this value are low
     * @param highGlucoseThreshold readings above this value are high
     */
    public AlarmConfiguration(int lowGlucoseThreshold, int highGlucoseThreshold)
    {
        this.lowGlucoseThreshold = lowGlucoseThreshold;
        this.highGlucoseThreshold = highGlucoseThreshold;
    }
}

package com.renrorix.flashglucose.sensorabstractionservice.dataprocessing;

/**
 * One glucose value produced by the data processing: its sample id (minutes of sensor wear), the
 * value in mg/dL and its data quality flags (0 when the value is good).
 */
public final class GlucoseValue
{
    private final int id;
    private final double value;
    private final int dataQuality;

    /**
     * Public constructor
     * @param id sample id in minutes since the sensor start
     * @param value glucose value in mg/dL
     * @param dataQuality data quality flags, 0 for a good value
     */
    public GlucoseValue(int id, double value, int dataQuality)
    {
        this.id = id;
        this.value = value;
        this.dataQuality = dataQuality;
    }

    /**
     * Gets the sample id
     * @return sample id in minutes since the sensor start
     */
    public int getId()
    {
        return id;
    }

    /**
     * Gets the glucose value
     * @return glucose value in mg/dL
     */
    public double getValue()
    {
        return value;
    }

    /**
     * Gets the data quality flags
     * @return data quality flags, 0 for a good value
     */
    public int getDataQuality()
    {
        return dataQuality;
    }

    @Override
    public String toString()
    {
        return "GlucoseValue{id=" + id + ", value=" + value + ", dataQuality=" + dataQuality + "}";
    }
}

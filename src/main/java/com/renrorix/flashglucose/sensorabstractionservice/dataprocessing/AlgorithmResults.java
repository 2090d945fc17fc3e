package com.renrorix.flashglucose.sensorabstractionservice.dataprocessing;

import com.renrorix.flashglucose.sensorabstractionservice.Alarm;
import com.renrorix.flashglucose.sensorabstractionservice.TrendArrow;

import java.util.List;

/**
 * What the data processing computed from one scan or streamed packet: the real-time value, the
 * historic values, rate of change, trend arrow, alarm, whether the reading is actionable, and the
 * signal attenuation results.
 */
public final class AlgorithmResults
{
    private final GlucoseValue realTimeGlucose;
    private final List<GlucoseValue> historicGlucose;
    private final double rateOfChange;
    private final TrendArrow trendArrow;
    private final Alarm alarm;
    private final boolean isActionable;
    private final boolean lsaDetected;
    private final int esaMinutesToWait;

    /**
     * Public constructor
     * @param realTimeGlucose current glucose value
     * @param historicGlucose historic glucose values, oldest or newest first
     * @param rateOfChange rate of change in mg/dL per minute
     * @param trendArrow trend arrow of the current value
     * @param alarm alarm of the current value
     * @param isActionable whether the current value may be used for treatment decisions
     * @param lsaDetected whether late signal attenuation was detected
     * @param esaMinutesToWait minutes until early signal attenuation is over, 0 if none
     */
    public AlgorithmResults(GlucoseValue realTimeGlucose, List<GlucoseValue> historicGlucose, double rateOfChange, TrendArrow trendArrow, Alarm alarm, boolean isActionable, boolean lsaDetected, int esaMinutesToWait)
    {
        this.realTimeGlucose = realTimeGlucose;
        this.historicGlucose = historicGlucose;
        this.rateOfChange = rateOfChange;
        this.trendArrow = trendArrow;
        this.alarm = alarm;
        this.isActionable = isActionable;
        this.lsaDetected = lsaDetected;
        this.esaMinutesToWait = esaMinutesToWait;
    }

    /**
     * Gets the current glucose value
     * @return current glucose value
     */
    public GlucoseValue getRealTimeGlucose()
    {
        return realTimeGlucose;
    }

    /**
     * Gets the historic glucose values
     * @return historic glucose values
     */
    public List<GlucoseValue> getHistoricGlucose()
    {
        return historicGlucose;
    }

    /**
     * Gets the rate of change
     * @return rate of change in mg/dL per minute
     */
    public double getRateOfChange()
    {
        return rateOfChange;
    }

    /**
     * Gets the trend arrow
     * @return trend arrow
     */
    public TrendArrow getTrendArrow()
    {
        return trendArrow;
    }

    /**
     * Gets the alarm
     * @return alarm
     */
    public Alarm getAlarm()
    {
        return alarm;
    }

    /**
     * Gets whether the current value is actionable
     * @return true if actionable
     */
    public boolean getIsActionable()
    {
        return isActionable;
    }

    /**
     * Gets whether late signal attenuation was detected
     * @return true if detected
     */
    public boolean getLsaDetected()
    {
        return lsaDetected;
    }

    /**
     * Gets the minutes to wait for early signal attenuation to end
     * @return minutes to wait, 0 if none
     */
    public int getEsaMinutesToWait()
    {
        return esaMinutesToWait;
    }
}

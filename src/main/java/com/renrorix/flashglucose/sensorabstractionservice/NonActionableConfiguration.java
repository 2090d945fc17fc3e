package com.renrorix.flashglucose.sensorabstractionservice;

/**
 * Settings that decide when a reading is marked non-actionable (not to be used for treatment
 * decisions): whether the check is on, whether it covers the trend arrow and the projected
 * glucose, the first actionable sample id, the actionable glucose range and the range of the rate
 * of change.
 */
public final class NonActionableConfiguration
{
    public final boolean isEnabled;
    public final boolean useTrendArrow;
    public final boolean useProjectedGlucose;
    public final int minimumActionableId;
    public final int minimumActionableGlucose;
    public final int maximumActionableGlucose;
    public final double minimumActionableRateOfChange;
    public final double maximumActionableRateOfChange;

    /**
     * Public constructor
     * @param isEnabled whether readings can be marked non-actionable at all
     * @param useTrendArrow whether the trend arrow takes part in the decision
     * @param useProjectedGlucose whether the projected glucose takes part in the decision
     * @param minimumActionableId first sample id (minutes of wear) whose reading is actionable
     * @param minimumActionableGlucose lowest actionable glucose value
     * @param maximumActionableGlucose highest actionable glucose value
     * @param minimumActionableRateOfChange lowest actionable rate of change
     * @param maximumActionableRateOfChange highest actionable rate of change
     */
    public NonActionableConfiguration(boolean isEnabled, boolean useTrendArrow, boolean useProjectedGlucose, int minimumActionableId, int minimumActionableGlucose, int maximumActionableGlucose, double minimumActionableRateOfChange, double maximumActionableRateOfChange)
    {
        this.isEnabled = isEnabled;
        this.useTrendArrow = useTrendArrow;
        this.useProjectedGlucose = useProjectedGlucose;
        this.minimumActionableId = minimumActionableId;
        this.minimumActionableGlucose = minimumActionableGlucose;
        this.maximumActionableGlucose = maximumActionableGlucose;
        this.minimumActionableRateOfChange = minimumActionableRateOfChange;
        this.maximumActionableRateOfChange = maximumActionableRateOfChange;
    }
}

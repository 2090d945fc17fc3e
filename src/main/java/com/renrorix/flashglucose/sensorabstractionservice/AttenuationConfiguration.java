package com.renrorix.flashglucose.sensorabstractionservice;

/**
 * Switches for the detection and correction of early (ESA) and late (LSA) signal attenuation in
 * the data processing.
 */
public final class AttenuationConfiguration
{
    public final boolean enableEsaDetection;
    public final boolean enableLsaDetection;
    public final boolean enableEsaCorrection;
    public final boolean enableLsaCorrection;

    /**
     * Public constructor
     * @param enableEsaDetection detect early signal attenuation
     * @param enableLsaDetection detect late signal attenuation
     * @param enableEsaCorrection correct early signal attenuation
     * @param enableLsaCorrection correct late signal attenuation
     */
    public AttenuationConfiguration(boolean enableEsaDetection, boolean enableLsaDetection, boolean enableEsaCorrection, boolean enableLsaCorrection)
    {
        this.enableEsaDetection = enableEsaDetection;
        this.enableLsaDetection = enableLsaDetection;
        this.enableEsaCorrection = enableEsaCorrection;
        this.enableLsaCorrection = enableLsaCorrection;
    }
}

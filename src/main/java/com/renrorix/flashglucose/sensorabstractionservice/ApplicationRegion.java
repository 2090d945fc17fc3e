package com.renrorix.flashglucose.sensorabstractionservice;

/**
 * The sensor regions this application accepts, as a bit mask compared with the region byte of a
 * sensor's patch information (byte 3: 1, 2, 4 or 8 for the four sales regions). A sensor whose
 * region bit is not in the mask is not supported.
 */
public final class ApplicationRegion
{
    public final int regionMask;

    /**
     * Public constructor
     * @param regionMask accepted region bits
     */
    public ApplicationRegion(int regionMask)
    {
        this.regionMask = regionMask;
    }

    /**
     * Tells whether a sensor region byte is accepted
     * @param patchRegion region byte of the patch information
     * @return true if any bit of patchRegion is in the mask
     */
    public boolean accepts(int patchRegion)
    {
        return (regionMask & patchRegion & 0xFF) != 0;
    }
}

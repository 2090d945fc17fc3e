package com.renrorix.flashglucose.sensorabstractionservice.dataprocessing;

/**
 * An error event the sensor recorded: its id (the sensor's minutes of wear when it happened) and
 * its error code.
 */
public final class PatchEvent
{
    private final int id;
    private final int errorCode;

    /**
     * Public constructor
     * @param id minutes of wear at the event
     * @param errorCode error code
     */
    public PatchEvent(int id, int errorCode)
    {
        this.id = id;
        this.errorCode = errorCode;
    }

    /**
     * Gets the id
     * @return minutes of wear at the event
     */
    public int getId()
    {
        return id;
    }

    /**
     * Gets the error code
     * @return error code
     */
    public int getErrorCode()
    {
        return errorCode;
    }
}

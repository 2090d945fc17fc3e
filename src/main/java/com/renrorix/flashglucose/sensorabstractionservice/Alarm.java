package com.renrorix.flashglucose.sensorabstractionservice;

/**
 * Glucose alarm state that the data processing attaches to a real-time reading. GLUCOSE_OK means
 * the reading is within the configured low and high thresholds; the PROJECTED_ ones flag a low or high
 * the sensor expects soon. The ordinal is stored in the database, so the order is the sensor library's.
 */
public enum Alarm
{
    NOT_DETERMINED,
    LOW_GLUCOSE,
    PROJECTED_LOW_GLUCOSE,
    GLUCOSE_OK,
    PROJECTED_HIGH_GLUCOSE,
    HIGH_GLUCOSE
}

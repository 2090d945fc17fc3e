package com.renrorix.flashglucose.sensorabstractionservice;

/**
 * Glucose alarm state that the data processing attaches to a real-time reading. GLUCOSE_OK means
 * the reading is within the configured low and high thresholds. The ordinal is stored in the
 * database, so new constants go at the end.
 */
public enum Alarm
{
    NOT_DETERMINED,
    LOW_GLUCOSE,
    GLUCOSE_OK,
    HIGH_GLUCOSE
}

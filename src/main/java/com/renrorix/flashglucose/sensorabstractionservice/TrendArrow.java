package com.renrorix.flashglucose.sensorabstractionservice;

/**
 * Direction and speed of the glucose change at the time of a reading. The order of the constants
 * is stored in the database (ordinal) and read by callers that switch on the ordinal, so it must
 * not change: 0 is NOT_DETERMINED, then falling quickly to rising quickly.
 */
public enum TrendArrow
{
    NOT_DETERMINED,
    FALLING_QUICKLY,
    FALLING,
    STABLE,
    RISING,
    RISING_QUICKLY
}

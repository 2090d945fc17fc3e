package com.renrorix.flashglucose.sensorabstractionservice.dataprocessing;

/**
 * Outcome of a data processing call that did not succeed. Callers switch on the ordinal, so the
 * order is fixed: 1 the sensor's storage state must be restarted, 2 the data failed its check and
 * the sensor should be scanned again, 3 the sensor ended normally, 4 it ended with an error,
 * 5 its data is corrupt, 6 the call had bad arguments.
 */
public enum DataProcessingResult
{
    SUCCESS,
    RESTART_SENSOR_STORAGE_STATE,
    RESCAN_SENSOR_BAD_CRC,
    TERMINATE_SENSOR_NORMAL_TERMINATED_STATE,
    TERMINATE_SENSOR_ERROR_TERMINATED_STATE,
    TERMINATE_SENSOR_CORRUPT_PAYLOAD,
    FATAL_ERROR_BAD_ARGUMENTS
}

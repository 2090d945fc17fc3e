package unnamed;

/**
 * What the app asks of the sensor library about a sensor it knows (GlucoseSensorManager).
 * @param <T> the app's time type
 */
public interface SensorOperations<T>
{
    /**
     * @return the payload that unlocks streaming from the sensor, or null if streaming was never
     *         enabled for it
     */
    byte[] getStreamingUnlockPayload(SensorSession<T> sensor) throws SensorNotFoundException;

    /**
     * @return the newest real-time reading stored for the sensor, or null if there is none
     */
    GlucoseReading2<T> findLatestReading(SensorSession<T> session);

    /**
     * The glucose reading of the sensor's latest scan: the newest real-time reading stored for it
     * (streamed packets are stored as current readings, not here).
     */
    default GlucoseReading2<T> readGlucose(SensorSession<T> sensor)
    {
        return findLatestReading(sensor);
    }

    /**
     * How often the sensor has been made the app's current sensor: 0 for a sensor never selected
     * on this device. Needs the app's record of selected sensors, which the sensor manager the
     * app builds (SensorRepository.Impl) keeps.
     */
    default int getStartState(SensorSession<T> sensor)
    {
        throw new UnsupportedOperationException("No record of selected sensors");
    }
}

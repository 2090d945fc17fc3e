package unnamed;

/**
 * Receives the events a sensor patch reported during processing.
 */
public interface PatchEventSink
{
    /**
     * @param sensorId serial number of the sensor
     * @param eventId the event's id: the sensor's age in minutes when it happened
     * @param errorCode the error the patch reported
     */
    void recordEvent(String sensorId, int eventId, int errorCode);
}

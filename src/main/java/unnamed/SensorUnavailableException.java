package unnamed;

/**
 * Thrown by the sensor library when processing reports that the sensor failed; the
 * failure is recorded on the sensor first.
 */
public class SensorUnavailableException extends SensorInsertionFailureException
{
    public SensorUnavailableException()
    {
        super();
    }
}

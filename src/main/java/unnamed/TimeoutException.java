package unnamed;

/**
 * Thrown by the sensor library when the reading's data quality flags an error other than
 * temperature.
 */
public class TimeoutException extends SensorTemporaryProblemException
{
    public TimeoutException()
    {
        super();
    }
}

package unnamed;

/**
 * Thrown by the sensor library when the sensor has terminated: processing ended it and
 * detected late signal attenuation, or it was marked so before.
 */
public class SensorTimeoutException extends ReaderTimeoutException
{
    public SensorTimeoutException()
    {
        super();
    }
}

package unnamed;

/**
 * Thrown by the sensor library when a tag read fails or gives data that is not a sensor's.
 */
public class InvalidTagException extends ApdSensorInvalidTagException
{
    public InvalidTagException()
    {
        super();
    }
}

package unnamed;

/**
 * Thrown by the sensor library when the sensor is not in its database or has no
 * measurement state: a sensor that was never activated here.
 */
public class SensorNotFoundException extends SensorNotActiveException
{
    public SensorNotFoundException()
    {
        super();
    }
}

package unnamed;

/**
 * Thrown by the sensor library when a scan or streamed reading arrives while the sensor is still
 * in its warm-up period.
 */
public class SensorException extends SensorInWarmupException
{
    public SensorException(SensorSession sensor)
    {
        super(sensor);
    }
}

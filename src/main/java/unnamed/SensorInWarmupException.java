package unnamed;

/**
 * The sensor is still warming up and gives no glucose values yet. Carries the sensor, so the
 * caller can tell when the warm-up ends.
 */
public class SensorInWarmupException extends Exception
{
    /** The sensor that is warming up. */
    public final SensorSession sensor;

    public SensorInWarmupException(SensorSession sensor)
    {
        super("The sensor is warming up.");
        this.sensor = sensor;
    }
}

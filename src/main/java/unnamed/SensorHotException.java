package unnamed;

/**
 * The sensor reported a temperature too high for a valid reading.
 */
public class SensorHotException extends Exception
{
    public SensorHotException()
    {
        super("The sensor is too hot to give a reading.");
    }
}

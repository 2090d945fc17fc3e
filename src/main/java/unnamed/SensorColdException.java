package unnamed;

/**
 * The sensor reported a temperature too low for a valid reading.
 */
public class SensorColdException extends Exception
{
    public SensorColdException()
    {
        super("The sensor is too cold to give a reading.");
    }
}

package unnamed;

/**
 * The sensor reported that it failed after insertion and gives no readings.
 */
public class SensorInsertionFailureException extends Exception
{
    public SensorInsertionFailureException()
    {
        super("The sensor failed after insertion.");
    }
}

package unnamed;

/**
 * The scanned tag is not a sensor or could not be read completely.
 */
public class ApdSensorInvalidTagException extends Exception
{
    public ApdSensorInvalidTagException()
    {
        super("The tag is not a readable sensor.");
    }
}

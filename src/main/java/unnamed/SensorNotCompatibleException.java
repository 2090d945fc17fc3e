package unnamed;

/**
 * The sensor is of a type or region this app does not support.
 */
public class SensorNotCompatibleException extends Exception
{
    public SensorNotCompatibleException()
    {
        super("The sensor is not compatible with this app.");
    }
}

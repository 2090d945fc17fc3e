package unnamed;

/**
 * Unchecked wrapper for a sensor database failure met while a sensor operation runs.
 */
public class SensorRuntimeException extends RuntimeException
{
    public SensorRuntimeException(Throwable cause)
    {
        super(cause);
    }
}

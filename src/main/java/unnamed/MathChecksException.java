package unnamed;

/**
 * Thrown when the math runtime checks fail before sensor data is processed: the device's
 * arithmetic cannot be trusted for glucose values.
 */
public class MathChecksException extends RuntimeException
{
    public MathChecksException()
    {
        super("The math runtime checks failed.");
    }
}

package unnamed;

/**
 * The sensor has ended (terminated) and sends no more readings.
 */
public class ReaderTimeoutException extends Exception
{
    public ReaderTimeoutException()
    {
        super("The sensor has terminated.");
    }
}

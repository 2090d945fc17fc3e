package unnamed;

/**
 * The sensor ended early (it was removed or stopped working) and gives no readings.
 */
public class ReaderNotFoundException extends Exception
{
    public ReaderNotFoundException()
    {
        super("The sensor ended early.");
    }
}

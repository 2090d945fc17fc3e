package unnamed;

/**
 * The sensor answered with data that could not be decoded.
 */
public class ReaderDecodeException extends Exception
{
    public ReaderDecodeException()
    {
        super("The sensor response is corrupt.");
    }
}

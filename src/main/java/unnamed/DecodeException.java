package unnamed;

/**
 * Thrown by the sensor library when the processing could not decode what the sensor sent.
 */
public class DecodeException extends ReaderDecodeException
{
    public DecodeException()
    {
        super();
    }
}

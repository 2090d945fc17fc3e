package unnamed;

import java.io.IOException;

/**
 * Thrown by the XZ decoder when the compressed input is damaged or has data after a valid
 * stream.
 */
public class CorruptedDataException extends IOException
{
    public CorruptedDataException(String message)
    {
        super(message);
    }
}

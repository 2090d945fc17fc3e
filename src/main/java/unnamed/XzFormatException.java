package unnamed;

import org.tukaani.xz.XZIOException;

/**
 * Thrown when the input data is not in the XZ format.
 */
public class XzFormatException extends XZIOException {

    /**
     * Creates a new XzFormatException with the default error detail message.
     */
    public XzFormatException() {
        // Fixed message; no cause or detail about the input is kept.
        super("Input is not in the XZ format");
    }

}

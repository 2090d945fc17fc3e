package unnamed;

/**
 * Thrown when the input data is not in the XZ format.
 */
public class XzFormatException extends XzException {

    /**
     * Creates a new XzFormatException with the default error detail message.
     */
    public XzFormatException() {
        // Fixed message; no cause or detail about the input is kept.
        super("Input is not in the XZ format");
    }

}

package unnamed;

/**
 * Thrown when the device lacks the free space a labeling, manual or agreement download needs.
 */
public class InsufficientStorageException extends RuntimeException {

    public InsufficientStorageException() {
        super("Insufficient storage for the download");
    }
}

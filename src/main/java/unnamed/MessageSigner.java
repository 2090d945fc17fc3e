package unnamed;

/**
 * Makes the signature of a message's bytes.
 */
public interface MessageSigner {

    /**
     * The signature of {@code data}.
     */
    byte[] sign(byte[] data);
}

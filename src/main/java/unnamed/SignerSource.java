package unnamed;

import java.security.Key;

/**
 * Makes the signer for an algorithm and key.
 */
public interface SignerSource {

    /**
     * A signer that signs with {@code key} by {@code algorithm}.
     */
    MessageSigner createSigner(SigningAlgorithm algorithm, Key key);
}

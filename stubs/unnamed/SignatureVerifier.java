// Stand-in for the signature-verifier interface of the crypto library: the served com.google.crypto.tink.PublicKeyVerify demands verify(byte[], byte[]), which EcdsaVerifier does not define; EcdsaVerifier uses no member of it, so this is a marker.
package unnamed;

/**
 * Marks a verifier of public-key signatures.
 */
public interface SignatureVerifier {
}

// Stand-in for the hybrid-encryption interface of the crypto library: the served com.google.crypto.tink.HybridEncrypt demands encrypt(byte[], byte[]), which EciesPublicKeyValidator does not define; EciesPublicKeyValidator uses no member of it, so this is a marker.
package unnamed;

/**
 * Marks the sender side of a hybrid (public-key) encryption scheme.
 */
public interface HybridEncryptor {
}

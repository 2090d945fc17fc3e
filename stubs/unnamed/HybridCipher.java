// Stand-in for the hybrid-decryption interface of the crypto library: the served com.google.crypto.tink.HybridDecrypt demands decrypt(byte[], byte[]), which EciesHkdfEncrypter does not define; EciesHkdfEncrypter uses no member of it, so this is a marker.
package unnamed;

/**
 * Marks the recipient side of a hybrid (public-key) encryption scheme.
 */
public interface HybridCipher {
}

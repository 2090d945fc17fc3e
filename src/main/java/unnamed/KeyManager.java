package unnamed;

import java.security.GeneralSecurityException;

/**
 * Factory for keys and primitives. Every creating method may throw GeneralSecurityException.
 */
public interface KeyManager<P> {
    KeyProto createKey(ByteString byteString) throws GeneralSecurityException;

    KeyProto createKey(KeyProto keyFormat) throws GeneralSecurityException;

    P getPrimitive(ByteString byteString) throws GeneralSecurityException;

    P getPrimitive(KeyProto key) throws GeneralSecurityException;

    String getKeyType();

    int getVersion();

    KeyData createPublicKey(ByteString byteString) throws GeneralSecurityException;

    boolean isSupported(String keyType);
}

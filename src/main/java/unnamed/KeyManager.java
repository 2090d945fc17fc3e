/*
 * Contract for Tink key managers of primitive type P. It creates keys from serialized or parsed
 * key formats, builds a P from serialized or parsed key material, reports its key type and
 * version, derives public key data, and answers whether it handles a given key type.
 */
package unnamed;

import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.MessageLite;

import java.security.GeneralSecurityException;

public interface KeyManager<P> {
    MessageLite createKey(ByteString byteString) throws GeneralSecurityException;

    MessageLite createKey(MessageLite keyFormat) throws GeneralSecurityException;

    P getPrimitive(ByteString byteString) throws GeneralSecurityException;

    P getPrimitive(MessageLite key) throws GeneralSecurityException;

    String getKeyType();

    int getVersion();

    KeyData createPublicKey(ByteString byteString) throws GeneralSecurityException;

    boolean isSupported(String keyType);
}

package com.selrifen.skb.provider;

import com.selrifen.skb.SecureData;

import javax.crypto.SecretKey;

/**
 * Secret key (AES, DES, DESede, HMAC) held by the secure-key-box engine.
 */
public final class SkbSecretKey extends SkbSecureKey implements SecretKey {
    private static final long serialVersionUID = 1L;

    public SkbSecretKey(String algorithm, SecureData secureData) {
        super(algorithm, secureData);
    }

    /** Builds the key from an exported key. */
    public SkbSecretKey(String algorithm, byte[] exportedKey) {
        super(algorithm, exportedKey);
    }
}

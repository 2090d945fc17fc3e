package com.selrifen.skb.provider;

import com.selrifen.skb.SecureData;

import java.security.PrivateKey;

/**
 * EC or RSA private key held by the secure-key-box engine.
 */
public final class SkbPrivateKey extends SkbSecureKey implements PrivateKey {
    private static final long serialVersionUID = 1L;

    public SkbPrivateKey(String algorithm, SecureData secureData) {
        super(algorithm, secureData);
    }

    /** Builds the key from an exported key. */
    public SkbPrivateKey(String algorithm, byte[] exportedKey) {
        super(algorithm, exportedKey);
    }
}

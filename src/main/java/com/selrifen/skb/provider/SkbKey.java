package com.selrifen.skb.provider;

import java.security.Key;

/**
 * Base of this provider's keys: a key known by its algorithm name only. Its material stays in the
 * secure-key-box engine, so it has no encoding.
 */
public abstract class SkbKey implements Key {
    private static final long serialVersionUID = 1L;

    private final String algorithm;

    public SkbKey(String algorithm) {
        this.algorithm = algorithm;
    }

    @Override
    public String getAlgorithm() {
        return algorithm;
    }

    @Override
    public String getFormat() {
        return null;
    }

    @Override
    public byte[] getEncoded() {
        return null;
    }
}

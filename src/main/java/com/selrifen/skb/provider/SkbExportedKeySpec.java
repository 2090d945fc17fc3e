package com.selrifen.skb.provider;

import java.security.spec.KeySpec;

/**
 * A key in the secure-key-box engine's exported form, with its algorithm name.
 */
public final class SkbExportedKeySpec implements KeySpec {
    private final String algorithm;
    private final byte[] encoded;

    public SkbExportedKeySpec(String algorithm, byte[] encoded) {
        this.algorithm = algorithm;
        this.encoded = encoded.clone();
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public byte[] getEncoded() {
        return encoded.clone();
    }
}

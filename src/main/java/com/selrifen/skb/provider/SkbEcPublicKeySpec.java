package com.selrifen.skb.provider;

import java.security.PublicKey;
import java.security.spec.KeySpec;

/**
 * An EC public key on a curve, from its point bytes (X then Y) or from the private key it
 * belongs to. The key is given in X.509 form when an installed provider can convert it.
 */
public final class SkbEcPublicKeySpec implements KeySpec {
    private final String algorithm;
    private final PublicKey publicKey;

    public SkbEcPublicKeySpec(String algorithm, SkbEcParameterSpec params, byte[] publicPoint) {
        this.algorithm = algorithm;
        this.publicKey = new SkbEcPublicKey(algorithm, params, publicPoint).tryGetInX509Format();
    }

    public SkbEcPublicKeySpec(String algorithm, SkbEcParameterSpec params, SkbPrivateKey privateKey) {
        this(algorithm, params, privateKey.getSecureData().getPublicKey());
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }
}

package com.selrifen.skb.provider;

import com.selrifen.skb.parameters.PrimeDhParameters;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.DHParameterSpec;

/**
 * A Diffie-Hellman group, both as a JDK spec and as the engine's prime DH parameters.
 */
public final class SkbDhParameterSpec implements AlgorithmParameterSpec {
    private final DHParameterSpec dhParameterSpec;

    public SkbDhParameterSpec(DHParameterSpec dhParameterSpec) {
        this.dhParameterSpec = dhParameterSpec;
    }

    public DHParameterSpec getDHParameterSpec() {
        return dhParameterSpec;
    }

    public PrimeDhParameters getPrimeDhParams() {
        return new PrimeDhParameters(dhParameterSpec.getP(), dhParameterSpec.getG());
    }
}

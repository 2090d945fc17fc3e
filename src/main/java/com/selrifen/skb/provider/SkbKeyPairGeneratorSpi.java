/*
 * Creates key pairs for EC, ECDH and DH, storing parameters set by initialize for use by
 * generateKeyPair. initialize(int, SecureRandom) builds an EC parameter spec and is allowed only
 * for EC and ECDH. initialize(AlgorithmParameterSpec, SecureRandom) stores a DH or EC spec
 * whatever the algorithm. generateKeyPair then branches: EC creates private key data in the engine
 * and derives the public half through SkbEcPublicKeySpec, while ECDH and DH build dedicated
 * private key objects that supply their own public key.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.Engine;
import com.selrifen.skb.SecureData;
import com.selrifen.skb.parameters.EccParameters;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGeneratorSpi;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

/**
 * WhiteBox implementation of a java.security.KeyPairGeneratorSpi.
 */
public final class SkbKeyPairGeneratorSpi extends KeyPairGeneratorSpi {
    enum Algo {
        EC, ECDH, DH
    }

    public final Algo algorithm;
    /**
     * Stays null until initialize sets it; calling generateKeyPair for EC before then fails on a
     * null reference, reported as "Failed to generate key pair".
     */
    public SkbEcParameterSpec ecParamSpec;

    public SkbDhParameterSpec dhParamSpec;

    public SkbKeyPairGeneratorSpi(String algo) {
        SkbIntegrity.selfIntegrityChecking();

        // Upper-cased, so "ecdh" and "dh" are accepted.
        algorithm = Algo.valueOf(algo.toUpperCase());
        ecParamSpec = null;
        dhParamSpec = null;
    }

    @Override
    public KeyPair generateKeyPair() {
        try {
            final String algName = algorithm.toString();
            if (algorithm == Algo.EC) {
                final EccParameters params = ecParamSpec.getEccParameters();
                final SecureData data = Engine.generateSecureData(SecureData.DataType.SKB_DATA_TYPE_ECC_PRIVATE_KEY, params);
                final SkbPrivateKey priv = new SkbPrivateKey(algName, data);
                // The public key comes from the curve parameters and the just-created private key,
                // so both halves of the pair share the same engine data.
                final SkbEcPublicKeySpec pub = new SkbEcPublicKeySpec(algName, ecParamSpec, priv);
                return new KeyPair(pub.getPublicKey(), priv);
            } else if (algorithm == Algo.ECDH) {
                final SkbEcdhPrivateKey priv = new SkbEcdhPrivateKey(algName, ecParamSpec);
                return new KeyPair(priv.getPublicKey(), priv);
            } else if (algorithm == Algo.DH) {
                final SkbDhPrivateKey priv = new SkbDhPrivateKey(algName, dhParamSpec);
                return new KeyPair(priv.getPublicKey(), priv);
            } else {
                throw new RuntimeException("Operation not supported for algorithm: " + algName);
            }
        } catch (Exception e) {
            // Wraps every failure, including the unsupported-algorithm exception above, because
            // generateKeyPair cannot declare checked exceptions.
            throw new RuntimeException("Failed to generate key pair", e);
        }
    }

    @Override
    public void initialize(int keySize, SecureRandom random) {
        if (algorithm == Algo.EC || algorithm == Algo.ECDH) {
            // The key size alone is handed to SkbEcParameterSpec to choose the curve. DH is
            // refused here because it needs a full SkbDhParameterSpec.
            ecParamSpec = new SkbEcParameterSpec(keySize);
        } else {
            throw new RuntimeException("Operation not supported for algorithm: " + algorithm.toString());
        }
    }

    @Override
    public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
        // The spec type is not checked against the algorithm: an EC spec given to a DH generator
        // is stored but unused, since the DH branch reads only dhParamSpec. The SecureRandom is
        // ignored.
        if (params instanceof SkbDhParameterSpec) {
            dhParamSpec = (SkbDhParameterSpec) params;
        } else if (params instanceof SkbEcParameterSpec) {
            ecParamSpec = (SkbEcParameterSpec) params;
        } else {
            throw new InvalidAlgorithmParameterException("Operation not supported for algorithm parameter class: " + params.getClass());
        }
    }
}

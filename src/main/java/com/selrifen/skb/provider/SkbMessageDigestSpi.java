/*
 * Computes message digests with the engine's digest transform. The constructor maps the algorithm
 * name to an engine digest, keeps the parameters and creates a transform. Each update feeds bytes
 * into the current transform. engineDigest reads the result and then replaces the transform, so
 * the next message starts from empty input; engineReset replaces it the same way. Engine
 * exceptions become RuntimeException, since the SPI methods declare none.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.Engine;
import com.selrifen.skb.Transform;
import com.selrifen.skb.parameters.DigestTransformParameters;

import java.security.MessageDigestSpi;
import java.util.HashMap;
import java.util.Map;

/**
 * WhiteBox implementation of a java.security.MessageDigestSpi.
 *
 * <p>This class is not thread-safe.
 */
public final class SkbMessageDigestSpi extends MessageDigestSpi {
    public static final Map<String, Transform.DigestAlgorithm> SKB_ALGORITHM_MAP = new HashMap<String, Transform.DigestAlgorithm>();
    static {
        SKB_ALGORITHM_MAP.put("SHA-1",   Transform.DigestAlgorithm.SKB_DIGEST_ALGORITHM_SHA1);
        SKB_ALGORITHM_MAP.put("SHA-224", Transform.DigestAlgorithm.SKB_DIGEST_ALGORITHM_SHA224);
        SKB_ALGORITHM_MAP.put("SHA-256", Transform.DigestAlgorithm.SKB_DIGEST_ALGORITHM_SHA256);
        SKB_ALGORITHM_MAP.put("SHA-384", Transform.DigestAlgorithm.SKB_DIGEST_ALGORITHM_SHA384);
        SKB_ALGORITHM_MAP.put("SHA-512", Transform.DigestAlgorithm.SKB_DIGEST_ALGORITHM_SHA512);
        SKB_ALGORITHM_MAP.put("MD5",     Transform.DigestAlgorithm.SKB_DIGEST_ALGORITHM_MD5);
    }

    public final DigestTransformParameters params;
    public Transform transform;

    public SkbMessageDigestSpi(String name) {
        SkbIntegrity.selfIntegrityChecking();

        // The map keys are upper-case with hyphens, so "sha-256" matches but "SHA256" does not.
        name = name.toUpperCase();
        Transform.DigestAlgorithm skbAlgo = SKB_ALGORITHM_MAP.get(name);
        params = new DigestTransformParameters(skbAlgo);

        try {
            transform = Engine.createTransform(Transform.TransformType.SKB_TRANSFORM_TYPE_DIGEST, params);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public byte[] engineDigest() {
        try {
            // Two calls: with a null buffer getOutput returns the needed length (32 for SHA-256),
            // and the second call fills the array.
            byte[] result = new byte[transform.getOutput(null)];
            transform.getOutput(result);
            // MessageDigest requires digest to leave the object reset, ready to hash a new
            // message.
            engineReset();
            return result;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void engineReset() {
        try {
            // Resets by building a new transform from the same final parameters, rather than
            // clearing the old one.
            transform = Engine.createTransform(Transform.TransformType.SKB_TRANSFORM_TYPE_DIGEST, params);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void engineUpdate(byte input) {
        try {
            // The transform takes arrays, so the single byte is wrapped in a one-element array.
            byte res[] = { input };
            transform.addBytes(res);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void engineUpdate(byte[] input, int offset, int len) {
        try {
            transform.addBytes(input, offset, len);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

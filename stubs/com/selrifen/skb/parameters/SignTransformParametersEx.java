/*
 * Stand-in for the native secure-key-box engine, which can't be had. It hands the work on to the
 * JDK's crypto (javax.crypto, java.security): secure data is held as plain key bytes and JDK keys
 * in memory, and ciphers, digests, signatures and key agreement are done by the JDK's providers.
 */
package com.selrifen.skb.parameters;

import com.selrifen.skb.SecureData;
import com.selrifen.skb.Transform;

/** The algorithm and private key of a sign transform, with an optional extension (RsaPssParameters or EccParameters). */
public class SignTransformParametersEx {
    private final Transform.SignatureAlgorithm algorithm;
    private final SecureData key;
    private Object extension;

    public SignTransformParametersEx(Transform.SignatureAlgorithm algorithm, SecureData key, Object extension) {
        this.algorithm = algorithm;
        this.key = key;
        this.extension = extension;
    }

    public Transform.SignatureAlgorithm getAlgorithm() {
        return algorithm;
    }

    public SecureData getKey() {
        return key;
    }

    public Object getExtension() {
        return extension;
    }

    public void setExtension(Object extension) {
        this.extension = extension;
    }
}

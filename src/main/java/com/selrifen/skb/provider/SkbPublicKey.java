package com.selrifen.skb.provider;

import java.security.KeyFactory;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;

abstract public class SkbPublicKey extends SkbKey implements PublicKey {
    public SkbPublicKey(String algorithm) {
        super(algorithm);
    }

    /**
     * Tries to convert the key into the X.509 format by scanning the installed security providers.
     * @return A PublicKey in X.509 format (PublicKeyInfo) or the original public key.
     */
    public PublicKey tryGetInX509Format() {
        // Try to get the key in X.509 format by converting it with another provider
        for (Provider prov : Security.getProviders()) {
            // Providers are tried in preference order. The first one whose KeyFactory turns this
            // key into one reporting X.509 wins, and the key is rebuilt from that encoding by the
            // same factory. Providers lacking the algorithm or rejecting the key throw and are
            // skipped.
            try {
                KeyFactory kf = KeyFactory.getInstance(getAlgorithm(), prov);
                PublicKey nativeKey = (PublicKey) kf.translateKey(this);
                if (nativeKey.getFormat().equals("X.509")) {
                    KeySpec spec = new X509EncodedKeySpec(nativeKey.getEncoded());
                    return kf.generatePublic(spec);
                }
            } catch (Exception e) {
                // Providers that cannot handle the key are skipped.
            }
        }

        // Ultimately, if we couldn't have obtained the key in X.509 format, return the original one.
        return this;
    }

    public static final long serialVersionUID = 1L;
}

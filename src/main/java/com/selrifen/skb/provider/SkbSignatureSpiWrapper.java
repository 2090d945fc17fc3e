/*
 * Exposes SkbSignatureSpi as a java.security.Signature by holding one instance built from the same
 * algorithm name and forwarding each engine method to it. Signature's public initSign, update and
 * sign calls therefore reach that instance, which holds all signing state. Verification and string
 * parameters throw UnsupportedOperationException from the inner object.
 */
package com.selrifen.skb.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.AlgorithmParameterSpec;

public final class SkbSignatureSpiWrapper extends Signature {
    public final SkbSignatureSpi skbSignatureSpi;

    public SkbSignatureSpiWrapper(String algorithm) {
        super(algorithm);
        // An unknown name fails here, with IllegalArgumentException from the inner constructor,
        // after super has already stored the name.
        skbSignatureSpi = new SkbSignatureSpi(algorithm);
    }

    @Override
    public Object engineGetParameter(String param) {
        return skbSignatureSpi.engineGetParameter(param);
    }

    @Override
    public void engineInitSign(PrivateKey key) throws InvalidKeyException {
        skbSignatureSpi.engineInitSign(key);
    }

    @Override
    public void engineInitVerify(PublicKey key) {
        skbSignatureSpi.engineInitVerify(key);
    }

    @Override
    public void engineSetParameter(String param, Object value) {
        skbSignatureSpi.engineSetParameter(param, value);
    }

    @Override
    public void engineSetParameter(AlgorithmParameterSpec params)
            throws InvalidAlgorithmParameterException {
        skbSignatureSpi.engineSetParameter(params);
    }

    @Override
    public byte[] engineSign() throws SignatureException {
        return skbSignatureSpi.engineSign();
    }

    @Override
    public void engineUpdate(byte b) throws SignatureException {
        skbSignatureSpi.engineUpdate(b);
    }

    @Override
    public void engineUpdate(byte[] b, int off, int len) throws SignatureException {
        skbSignatureSpi.engineUpdate(b, off, len);
    }

    @Override
    public boolean engineVerify(byte[] sigBytes) {
        return skbSignatureSpi.engineVerify(sigBytes);
    }
}

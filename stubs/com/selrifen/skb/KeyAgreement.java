/*
 * Stand-in for the native secure-key-box engine, which can't be had. It hands the work on to the
 * JDK's crypto (javax.crypto, java.security): secure data is held as plain key bytes and JDK keys
 * in memory, and ciphers, digests, signatures and key agreement are done by the JDK's providers.
 */
package com.selrifen.skb;

import com.selrifen.skb.parameters.EccParameters;
import com.selrifen.skb.parameters.PrimeDhParameters;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.util.Arrays;

import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.DHPublicKeySpec;

/**
 * One side of an ECDH or prime Diffie-Hellman agreement: a key pair made at creation, whose
 * private half never leaves the engine.
 */
public final class KeyAgreement {
    public enum KeyAgreementAlgorithm {
        SKB_KEY_AGREEMENT_ALGORITHM_ECDH,
        SKB_KEY_AGREEMENT_ALGORITHM_PRIME_DH
    }

    private final boolean ecdh;
    private final KeyPair pair;
    private final int width;
    private final ECParameterSpec ecParams;
    private final DHParameterSpec dhParams;

    KeyAgreement(KeyAgreementAlgorithm algorithm, Object parameters) {
        ecdh = algorithm == KeyAgreementAlgorithm.SKB_KEY_AGREEMENT_ALGORITHM_ECDH;
        try {
            if (ecdh && parameters instanceof EccParameters) {
                ecParams = Engine.curve(((EccParameters) parameters).getCurveName());
                dhParams = null;
                width = (ecParams.getCurve().getField().getFieldSize() + 7) / 8;
                KeyPairGenerator generator = Engine.jdk("KeyPairGenerator EC", p -> KeyPairGenerator.getInstance("EC", p));
                generator.initialize(ecParams, Engine.RANDOM);
                pair = generator.generateKeyPair();
            } else if (!ecdh && parameters instanceof PrimeDhParameters) {
                PrimeDhParameters dh = (PrimeDhParameters) parameters;
                ecParams = null;
                dhParams = new DHParameterSpec(dh.getP(), dh.getG());
                width = (dh.getP().bitLength() + 7) / 8;
                KeyPairGenerator generator = Engine.jdk("KeyPairGenerator DH", p -> KeyPairGenerator.getInstance("DH", p));
                generator.initialize(dhParams, Engine.RANDOM);
                pair = generator.generateKeyPair();
            } else {
                throw new IllegalArgumentException("Unsupported parameters for " + algorithm + ": " + parameters);
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Failed to create " + algorithm, e);
        }
    }

    /** ECDH: X then Y, each in the field's byte width. DH: Y in the modulus byte width. */
    public byte[] getPublicKey() {
        if (ecdh) {
            ECPoint w = ((ECPublicKey) pair.getPublic()).getW();
            byte[] out = new byte[2 * width];
            System.arraycopy(Engine.unsigned(w.getAffineX(), width), 0, out, 0, width);
            System.arraycopy(Engine.unsigned(w.getAffineY(), width), 0, out, width, width);
            return out;
        }
        return Engine.unsigned(((DHPublicKey) pair.getPublic()).getY(), width);
    }

    /**
     * The shared secret with the peer's public key (in the layout of {@link #getPublicKey()}) as
     * byte data; secretSize 0 keeps all of it, otherwise its first secretSize bytes.
     */
    public SecureData computeSecret(byte[] peerPublicKey, int secretSize) {
        try {
            PublicKey peer;
            if (ecdh) {
                int half = peerPublicKey.length / 2;
                ECPoint w = new ECPoint(new BigInteger(1, Arrays.copyOfRange(peerPublicKey, 0, half)),
                        new BigInteger(1, Arrays.copyOfRange(peerPublicKey, half, 2 * half)));
                KeyFactory factory = Engine.jdk("KeyFactory EC", p -> KeyFactory.getInstance("EC", p));
                peer = factory.generatePublic(new ECPublicKeySpec(w, ecParams));
            } else {
                KeyFactory factory = Engine.jdk("KeyFactory DH", p -> KeyFactory.getInstance("DH", p));
                peer = factory.generatePublic(new DHPublicKeySpec(new BigInteger(1, peerPublicKey),
                        dhParams.getP(), dhParams.getG()));
            }
            String name = ecdh ? "ECDH" : "DH";
            javax.crypto.KeyAgreement agreement = Engine.jdk("KeyAgreement " + name,
                    p -> javax.crypto.KeyAgreement.getInstance(name, p));
            agreement.init(pair.getPrivate());
            agreement.doPhase(peer, true);
            byte[] secret = agreement.generateSecret();
            if (secretSize > 0 && secretSize < secret.length) {
                secret = Arrays.copyOf(secret, secretSize);
            }
            return SecureData.ofBytes(secret);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Failed to compute secret", e);
        }
    }
}

/*
 * Stand-in for the native secure-key-box engine, which can't be had. It hands the work on to the
 * JDK's crypto (javax.crypto, java.security): secure data is held as plain key bytes and JDK keys
 * in memory, and ciphers, digests, signatures and key agreement are done by the JDK's providers.
 */
package com.selrifen.skb;

import com.selrifen.skb.parameters.EccParameters;
import com.selrifen.skb.parameters.GenerateParameters;
import com.selrifen.skb.parameters.RawBytesParameters;
import com.selrifen.skb.parameters.RsaParameters;
import com.selrifen.skb.parameters.WrappingParameters;
import com.selrifen.skb.parameters.CipherParameters;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.RSAKeyGenParameterSpec;

/**
 * Entry point of the engine: creates ciphers, transforms, key agreements and secure data.
 */
public final class Engine {
    static final SecureRandom RANDOM = new SecureRandom();

    private Engine() {
    }

    /** The flags (1 asks the native engine for its high-speed variant) change nothing here. */
    public static Cipher createCipher(Cipher.CipherAlgorithm algorithm, Cipher.CipherDirection direction,
                                      int flags, CipherParameters parameters, SecureData key) {
        return new Cipher(algorithm, direction, key);
    }

    public static byte[] getRandomBytes(int count) {
        byte[] bytes = new byte[count];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    /**
     * Imports key data. With the NULL algorithm the data is plain; otherwise it is first unwrapped
     * (decrypted) with the unwrapping key.
     */
    public static SecureData createDataFromWrapped(byte[] wrapped, SecureData.DataType type,
                                                   SecureData.DataFormat format,
                                                   Cipher.CipherAlgorithm algorithm,
                                                   WrappingParameters parameters, SecureData unwrappingKey) {
        byte[] plain = algorithm == Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_NULL
                ? wrapped.clone()
                : Cipher.unwrap(algorithm, parameters, unwrappingKey, wrapped);
        return SecureData.fromPlain(type, format, plain);
    }

    /** Imports data produced by {@link SecureData#export()}. */
    public static SecureData createDataFromExported(byte[] exported) {
        return SecureData.fromExported(exported);
    }

    /** Parameters are EccParameters for ECDH and PrimeDhParameters for prime DH. */
    public static KeyAgreement createKeyAgreement(KeyAgreement.KeyAgreementAlgorithm algorithm, Object parameters) {
        return new KeyAgreement(algorithm, parameters);
    }

    /** Parameters are DigestTransformParameters or SignTransformParametersEx. */
    public static Transform createTransform(Transform.TransformType type, Object parameters) {
        return new Transform(type, parameters);
    }

    /** Generates random bytes, an EC private key or an RSA private key. */
    public static SecureData generateSecureData(SecureData.DataType type, GenerateParameters parameters) {
        if (type == SecureData.DataType.SKB_DATA_TYPE_BYTES && parameters instanceof RawBytesParameters) {
            return SecureData.ofBytes(getRandomBytes(((RawBytesParameters) parameters).getByteCount()));
        }
        try {
            if (type == SecureData.DataType.SKB_DATA_TYPE_ECC_PRIVATE_KEY && parameters instanceof EccParameters) {
                KeyPairGenerator generator = jdk("KeyPairGenerator EC", p -> KeyPairGenerator.getInstance("EC", p));
                generator.initialize(curve(((EccParameters) parameters).getCurveName()), RANDOM);
                KeyPair pair = generator.generateKeyPair();
                return SecureData.ofKey(type, pair.getPrivate(), pair.getPublic());
            }
            if (type == SecureData.DataType.SKB_DATA_TYPE_RSA_PRIVATE_KEY && parameters instanceof RsaParameters) {
                RsaParameters rsa = (RsaParameters) parameters;
                KeyPairGenerator generator = jdk("KeyPairGenerator RSA", p -> KeyPairGenerator.getInstance("RSA", p));
                generator.initialize(new RSAKeyGenParameterSpec(rsa.getNBitLength(), BigInteger.valueOf(rsa.getE())), RANDOM);
                return SecureData.ofKey(type, generator.generateKeyPair().getPrivate(), null);
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Failed to generate " + type, e);
        }
        throw new IllegalArgumentException("Unsupported generation: " + type + " with " + parameters);
    }

    /** A JDK lookup that may fail for one provider. */
    interface Lookup<T> {
        T get(Provider provider) throws GeneralSecurityException;
    }

    /**
     * Runs the lookup on the installed providers in order, skipping the secure-key-box provider
     * itself so that the engine never calls back into it.
     */
    static <T> T jdk(String what, Lookup<T> lookup) {
        for (Provider provider : Security.getProviders()) {
            if (provider.getClass().getName().startsWith("com.selrifen.skb.")) {
                continue;
            }
            try {
                return lookup.get(provider);
            } catch (GeneralSecurityException | RuntimeException ignored) {
                // try the next provider
            }
        }
        throw new IllegalStateException("No JDK provider for " + what);
    }

    /** The named curve, e.g. secp256r1. */
    static ECParameterSpec curve(String name) {
        return jdk("curve " + name, p -> {
            AlgorithmParameters parameters = AlgorithmParameters.getInstance("EC", p);
            parameters.init(new ECGenParameterSpec(name));
            return parameters.getParameterSpec(ECParameterSpec.class);
        });
    }

    /** The NIST prime curve of a field size: 256 gives secp256r1. */
    static String curveName(int fieldBits) {
        return "secp" + fieldBits + "r1";
    }

    /** The value as unsigned big-endian bytes, left-padded or trimmed to width. */
    static byte[] unsigned(BigInteger value, int width) {
        byte[] bytes = value.toByteArray();
        byte[] out = new byte[width];
        int length = Math.min(width, bytes.length);
        System.arraycopy(bytes, bytes.length - length, out, width - length, length);
        return out;
    }
}

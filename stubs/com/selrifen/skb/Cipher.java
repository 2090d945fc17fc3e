/*
 * Stand-in for the native secure-key-box engine, which can't be had. It hands the work on to the
 * JDK's crypto (javax.crypto, java.security): secure data is held as plain key bytes and JDK keys
 * in memory, and ciphers, digests, signatures and key agreement are done by the JDK's providers.
 */
package com.selrifen.skb;

import com.selrifen.skb.parameters.AesUnwrapParameters;
import com.selrifen.skb.parameters.AesWrapParameters;
import com.selrifen.skb.parameters.WrappingParameters;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.util.Arrays;

import javax.crypto.spec.IvParameterSpec;

/**
 * A one-direction cipher over a secure key; each processBuffer call is one whole JDK doFinal.
 */
public final class Cipher {
    /**
     * Each value carries the JDK transformation doing its work (null where the JDK has none) and the
     * JDK key algorithm.
     */
    public enum CipherAlgorithm {
        SKB_CIPHER_ALGORITHM_NULL(null, null),
        SKB_CIPHER_ALGORITHM_AES_128_ECB("AES/ECB/NoPadding", "AES"),
        SKB_CIPHER_ALGORITHM_AES_192_ECB("AES/ECB/NoPadding", "AES"),
        SKB_CIPHER_ALGORITHM_AES_256_ECB("AES/ECB/NoPadding", "AES"),
        SKB_CIPHER_ALGORITHM_AES_128_CBC("AES/CBC/NoPadding", "AES"),
        SKB_CIPHER_ALGORITHM_AES_192_CBC("AES/CBC/NoPadding", "AES"),
        SKB_CIPHER_ALGORITHM_AES_256_CBC("AES/CBC/NoPadding", "AES"),
        SKB_CIPHER_ALGORITHM_AES_128_CTR("AES/CTR/NoPadding", "AES"),
        SKB_CIPHER_ALGORITHM_AES_192_CTR("AES/CTR/NoPadding", "AES"),
        SKB_CIPHER_ALGORITHM_AES_256_CTR("AES/CTR/NoPadding", "AES"),
        SKB_CIPHER_ALGORITHM_AES_CMLA(null, "AES"),
        SKB_CIPHER_ALGORITHM_DES_ECB("DES/ECB/NoPadding", "DES"),
        SKB_CIPHER_ALGORITHM_DES_CBC("DES/CBC/NoPadding", "DES"),
        SKB_CIPHER_ALGORITHM_TRIPLE_DES_ECB("DESede/ECB/NoPadding", "DESede"),
        SKB_CIPHER_ALGORITHM_TRIPLE_DES_CBC("DESede/CBC/NoPadding", "DESede"),
        SKB_CIPHER_ALGORITHM_RSA("RSA/ECB/NoPadding", "RSA"),
        SKB_CIPHER_ALGORITHM_RSA_1_5("RSA/ECB/PKCS1Padding", "RSA"),
        SKB_CIPHER_ALGORITHM_RSA_CMLA(null, "RSA"),
        SKB_CIPHER_ALGORITHM_RSA_OAEP("RSA/ECB/OAEPWithSHA-1AndMGF1Padding", "RSA"),
        SKB_CIPHER_ALGORITHM_RSA_OAEP_MD5("RSA/ECB/OAEPWithMD5AndMGF1Padding", "RSA"),
        SKB_CIPHER_ALGORITHM_RSA_OAEP_SHA224("RSA/ECB/OAEPWithSHA-224AndMGF1Padding", "RSA"),
        SKB_CIPHER_ALGORITHM_RSA_OAEP_SHA256("RSA/ECB/OAEPWithSHA-256AndMGF1Padding", "RSA"),
        SKB_CIPHER_ALGORITHM_RSA_OAEP_SHA384("RSA/ECB/OAEPWithSHA-384AndMGF1Padding", "RSA"),
        SKB_CIPHER_ALGORITHM_RSA_OAEP_SHA512("RSA/ECB/OAEPWithSHA-512AndMGF1Padding", "RSA"),
        SKB_CIPHER_ALGORITHM_ECC_ELGAMAL(null, "EC"),
        SKB_CIPHER_ALGORITHM_NIST_AES("AESWrap", "AES");

        final String transformation;
        final String keyAlgorithm;

        CipherAlgorithm(String transformation, String keyAlgorithm) {
            this.transformation = transformation;
            this.keyAlgorithm = keyAlgorithm;
        }

        boolean usesIv() {
            return transformation != null
                    && (transformation.contains("/CBC/") || transformation.contains("/CTR/"));
        }

        String checkedTransformation() {
            if (transformation == null) {
                throw new UnsupportedOperationException(name() + " has no JDK counterpart in the stand-in engine");
            }
            return transformation;
        }
    }

    public enum CipherDirection {
        SKB_CIPHER_DIRECTION_ENCRYPT,
        SKB_CIPHER_DIRECTION_DECRYPT
    }

    /** XMLENC is the XML-encryption padding, which the JDK names ISO10126Padding. */
    public enum CbcPadding {
        SKB_CBC_PADDING_TYPE_NONE,
        SKB_CBC_PADDING_TYPE_XMLENC
    }

    private final CipherAlgorithm algorithm;
    private final int mode;
    private final Key key;

    Cipher(CipherAlgorithm algorithm, CipherDirection direction, SecureData key) {
        this.algorithm = algorithm;
        this.mode = direction == CipherDirection.SKB_CIPHER_DIRECTION_ENCRYPT
                ? javax.crypto.Cipher.ENCRYPT_MODE : javax.crypto.Cipher.DECRYPT_MODE;
        if (algorithm == CipherAlgorithm.SKB_CIPHER_ALGORITHM_NULL) {
            this.key = null;
        } else {
            algorithm.checkedTransformation();
            this.key = key.toJdkKey(algorithm.keyAlgorithm);
        }
    }

    /**
     * Encrypts or decrypts the whole input in one go and returns the number of bytes written. The
     * iv is used by the CBC and CTR algorithms only.
     */
    public int processBuffer(byte[] in, int inOffset, int inLength, byte[] iv, byte[] out, int outOffset) {
        if (algorithm == CipherAlgorithm.SKB_CIPHER_ALGORITHM_NULL) {
            System.arraycopy(in, inOffset, out, outOffset, inLength);
            return inLength;
        }
        try {
            javax.crypto.Cipher cipher = jdkCipher(algorithm.checkedTransformation(), mode, key,
                    algorithm.usesIv() ? iv : null);
            return cipher.doFinal(in, inOffset, inLength, out, outOffset);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(algorithm + " failed", e);
        }
    }

    /**
     * Encrypts plain key data under the wrapping key. CBC pads XML-encryption style; CBC and CTR
     * put the IV (from AesWrapParameters, else random) in front of the ciphertext.
     */
    static byte[] wrap(CipherAlgorithm algorithm, WrappingParameters parameters, SecureData wrappingKey, byte[] plain) {
        String transformation = algorithm.checkedTransformation();
        if (transformation.contains("/CBC/")) {
            transformation = transformation.replace("NoPadding", "ISO10126Padding");
        }
        try {
            Key key = wrappingKey.toJdkKey(algorithm.keyAlgorithm);
            if (!algorithm.usesIv()) {
                return jdkCipher(transformation, javax.crypto.Cipher.ENCRYPT_MODE, key, null).doFinal(plain);
            }
            javax.crypto.Cipher cipher = jdkCipher(transformation, javax.crypto.Cipher.ENCRYPT_MODE, key, null);
            byte[] iv = parameters instanceof AesWrapParameters && ((AesWrapParameters) parameters).getIv() != null
                    ? ((AesWrapParameters) parameters).getIv()
                    : Engine.getRandomBytes(cipher.getBlockSize());
            cipher = jdkCipher(transformation, javax.crypto.Cipher.ENCRYPT_MODE, key, iv);
            byte[] body = cipher.doFinal(plain);
            byte[] out = Arrays.copyOf(iv, iv.length + body.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return out;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Wrapping with " + algorithm + " failed", e);
        }
    }

    /**
     * Decrypts wrapped key data with the unwrapping key; the reverse of {@link #wrap}. CBC strips
     * XML-encryption padding only when AesUnwrapParameters ask for it.
     */
    static byte[] unwrap(CipherAlgorithm algorithm, WrappingParameters parameters, SecureData unwrappingKey, byte[] wrapped) {
        String transformation = algorithm.checkedTransformation();
        if (transformation.contains("/CBC/") && parameters instanceof AesUnwrapParameters
                && ((AesUnwrapParameters) parameters).getPadding() == CbcPadding.SKB_CBC_PADDING_TYPE_XMLENC) {
            transformation = transformation.replace("NoPadding", "ISO10126Padding");
        }
        try {
            Key key = unwrappingKey.toJdkKey(algorithm.keyAlgorithm);
            if (!algorithm.usesIv()) {
                return jdkCipher(transformation, javax.crypto.Cipher.DECRYPT_MODE, key, null).doFinal(wrapped);
            }
            int ivLength = jdkCipher(transformation, javax.crypto.Cipher.ENCRYPT_MODE, key, null).getBlockSize();
            byte[] iv = Arrays.copyOf(wrapped, ivLength);
            return jdkCipher(transformation, javax.crypto.Cipher.DECRYPT_MODE, key, iv)
                    .doFinal(wrapped, ivLength, wrapped.length - ivLength);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Unwrapping with " + algorithm + " failed", e);
        }
    }

    private static javax.crypto.Cipher jdkCipher(String transformation, int mode, Key key, byte[] iv)
            throws GeneralSecurityException {
        javax.crypto.Cipher cipher = Engine.jdk("Cipher " + transformation,
                p -> javax.crypto.Cipher.getInstance(transformation, p));
        if (iv == null) {
            cipher.init(mode, key, Engine.RANDOM);
        } else {
            cipher.init(mode, key, new IvParameterSpec(iv), Engine.RANDOM);
        }
        return cipher;
    }
}

/*
 * Turns key bytes into SkbSecretKey objects for one symmetric or HMAC algorithm, which is fixed
 * when the factory is constructed, and exports such keys again. Plain bytes come from a
 * SecretKeySpec, a DESKeySpec, a DESedeKeySpec or a foreign RAW key, and are imported through
 * Engine.createDataFromWrapped under the NULL cipher algorithm. SkbExportedKeySpec bytes go
 * straight to an SkbSecretKey constructor. Each path first calls checkKeySpecAlgorithm, which
 * requires the requested name to match the factory's algorithm, ignoring case.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.Cipher.CipherAlgorithm;
import com.selrifen.skb.Engine;
import com.selrifen.skb.SecureData;
import com.selrifen.skb.SecureData.DataFormat;
import com.selrifen.skb.SecureData.DataType;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactorySpi;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.SecretKeySpec;

import unnamed.Strings;

public final class SkbSecretKeyFactorySpi extends SecretKeyFactorySpi {
    enum Algo {
        AES,
        DES,
        DESEDE,
        HMACSHA1,
        HMACSHA224,
        HMACSHA256,
        HMACSHA384,
        HMACSHA512,
        HMACMD5,
    }

    /**
     * engineGenerateSecret compares this exactly but engineTranslateKey ignores case, so a
     * SecretKeySpec must report "RAW" while a foreign key may also report "raw".
     */
    public static final String SECRET_KEY_FORMAT = "RAW";
    public final Algo algorithm;

    public SkbSecretKeyFactorySpi(String algorithm) {
        SkbIntegrity.selfIntegrityChecking();
        // Enum.valueOf throws IllegalArgumentException for any name outside Algo: "HmacSHA256"
        // becomes HMACSHA256 and is accepted, while "Blowfish" fails here.
        this.algorithm = Algo.valueOf(algorithm.toUpperCase());
    }

    private void checkKeySpecAlgorithm(String algorithm)
            throws InvalidKeySpecException {
        // A null name (NullPointerException) and a name outside Algo (IllegalArgumentException)
        // are both swallowed. So a mismatch, an unknown name and null all end in the same
        // InvalidKeySpecException below.
        try {
            if (this.algorithm == Algo.valueOf(algorithm.toUpperCase())) return;
        } catch (Exception e) {
        }
        throw new InvalidKeySpecException(Strings.concat("Unsupported key algorithm: ", algorithm));
    }

    private SecretKey generateSecretKeyFromPlain(String algorithm, byte[] plainKey)
            throws InvalidKeySpecException {
        try {
            // The plain bytes are passed as raw data wrapped with the NULL cipher, so no
            // unwrapping key is given. Any engine failure becomes an InvalidKeySpecException that
            // keeps the cause.
            SecureData secureData = Engine.createDataFromWrapped(plainKey,
                    DataType.SKB_DATA_TYPE_BYTES, DataFormat.SKB_DATA_FORMAT_RAW,
                    CipherAlgorithm.SKB_CIPHER_ALGORITHM_NULL, null, null);
            return new SkbSecretKey(algorithm, secureData);
        } catch (Exception e) {
            throw new InvalidKeySpecException("Failed to import secret key", e);
        }
    }

    @Override
    public SecretKey engineGenerateSecret(KeySpec keySpec)
            throws InvalidKeySpecException {
        if (keySpec instanceof SkbExportedKeySpec) {
            try {
                SkbExportedKeySpec exportedKeySpec = (SkbExportedKeySpec) keySpec;
                // The check runs inside the try, so its InvalidKeySpecException is wrapped again,
                // as the cause of the one thrown by the catch below.
                checkKeySpecAlgorithm(exportedKeySpec.getAlgorithm());
                return new SkbSecretKey(exportedKeySpec.getAlgorithm(),
                        exportedKeySpec.getEncoded());
            } catch (Exception e) {
                throw new InvalidKeySpecException("Failed to import secret key", e);
            }
        } else if (keySpec instanceof SecretKeySpec) {
            SecretKeySpec plainKeySpec = (SecretKeySpec) keySpec;
            if (!SECRET_KEY_FORMAT.equals(plainKeySpec.getFormat())) {
                throw new InvalidKeySpecException(Strings.newBuilder("Unsupported SecretKeySpec format: ")
                        .append(plainKeySpec.getFormat()).toString());
            }
            checkKeySpecAlgorithm(plainKeySpec.getAlgorithm());

            // The key takes the factory's enum name, not the spec's spelling: a spec for
            // "hmacsha256" yields a key whose algorithm is "HMACSHA256".
            return generateSecretKeyFromPlain(algorithm.toString(),
                    plainKeySpec.getEncoded());
        } else if (algorithm == Algo.DES && keySpec instanceof DESKeySpec) {
            return generateSecretKeyFromPlain(algorithm.toString(),
                    ((DESKeySpec) keySpec).getKey());
        } else if (algorithm == Algo.DESEDE && keySpec instanceof DESedeKeySpec) {
            return generateSecretKeyFromPlain(algorithm.toString(),
                    ((DESedeKeySpec) keySpec).getKey());
        }
        throw new InvalidKeySpecException(Strings.appendClassOf(keySpec,
                Strings.newBuilder("Unsupported keySpec: ")));
    }

    @Override
    public KeySpec engineGetKeySpec(SecretKey secretKey, Class clazz)
            throws InvalidKeySpecException {
        if (!SkbExportedKeySpec.class.equals(clazz) || !(secretKey instanceof SkbSecretKey)) {
            throw new InvalidKeySpecException(Strings.newBuilder("Cannot convert key ").append(secretKey.getClass())
                    .append(" to key spec ").append(clazz).toString());
        }
        checkKeySpecAlgorithm(secretKey.getAlgorithm());

        try {
            return new SkbExportedKeySpec(secretKey.getAlgorithm(),
                    ((SkbSecretKey) secretKey).exportKey());
        } catch (Exception e) {
            throw new InvalidKeySpecException("Failed to export key", e);
        }
    }

    @Override
    public SecretKey engineTranslateKey(SecretKey secretKey) throws InvalidKeyException {
        // A key already in SKB form passes through unchanged, and null is returned as null.
        if (secretKey == null || secretKey instanceof SkbSecretKey) {
            return secretKey;
        }

        if (!SECRET_KEY_FORMAT.equalsIgnoreCase(secretKey.getFormat())) {
            throw new InvalidKeyException(Strings.newBuilder("Unsupported key format: ")
                    .append(secretKey.getFormat()).toString());
        }

        byte[] encoding = secretKey.getEncoded();
        if (encoding == null) {
            throw new InvalidKeyException(Strings.appendClassOf(secretKey,
                    Strings.newBuilder("Key does not export encoding: ")));
        }

        try {
            checkKeySpecAlgorithm(secretKey.getAlgorithm());
            // Unlike engineGenerateSecret, the new key keeps the foreign key's own algorithm
            // spelling. A failed check and a failed import both become InvalidKeyException.
            return generateSecretKeyFromPlain(secretKey.getAlgorithm(), encoding);
        } catch (Exception e) {
            throw new InvalidKeyException(e);
        }
    }
}

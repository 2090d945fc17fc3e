/*
 * Imports private keys into the secure engine and returns engine-backed key objects for a factory
 * fixed to RSA or EC at construction. engineGeneratePrivate picks a path by spec class. Exported
 * specs pass through after an algorithm check. RSA PKCS#8 bytes, and EC scalars laid out by
 * encodeEcPrivateKey, are handed to Engine.createDataFromWrapped with the NULL cipher algorithm.
 * engineTranslateKey sends foreign PKCS#8 private keys back through engineGeneratePrivate, and
 * engineGetKeySpec only turns an SkbPrivateKey into an SkbExportedKeySpec.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.Cipher;
import com.selrifen.skb.Engine;
import com.selrifen.skb.SecureData;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;

/**
 * WhiteBox implementation of a java.security.KeyFactorySpi.
 */
public final class SkbKeyFactorySpi extends KeyFactorySpi {
    public static final String PKCS8_KEY_FORMAT = "PKCS#8";
    public final Algo algorithm;

    enum Algo {
        RSA, EC
    }

    public SkbKeyFactorySpi(String algo) {
        SkbIntegrity.selfIntegrityChecking();

        // The name is upper-cased before the lookup, so "ec" and "Rsa" are accepted; any other
        // name makes valueOf throw IllegalArgumentException, and a null name throws
        // NullPointerException.
        algorithm = Algo.valueOf(algo.toUpperCase());
    }

    /**
     * Builds the binary ECC private key: a 4-byte field size header followed by the
     * right-aligned private value.
     */
    public static byte[] encodeEcPrivateKey(byte[] data, ECParameterSpec params) {
        final BigInteger fieldSize = BigInteger.valueOf(params.getCurve().getField().getFieldSize());
        // One header int plus the field size rounded up to whole bytes: a 256-bit field gives 4 +
        // 32 = 36 bytes, a 521-bit field gives 4 + 66 = 70.
        final byte[] result = new byte[4 + (fieldSize.intValue() + 7) / 8];
        Arrays.fill(result, (byte) 0);
        // Right-aligns the scalar so shorter values gain leading zeros; a 31-byte value in a
        // 36-byte array starts at offset 5, leaving the 4 header bytes and one zero pad byte.
        System.arraycopy(data, 0, result, result.length - data.length, data.length);
        final byte[] fieldSizeBytes = fieldSize.toByteArray();
        // Writes the field size big-endian into the end of the 4-byte header; 256 encodes as
        // {0x01, 0x00}, goes to offsets 2 and 3, and gives the header 00 00 01 00.
        System.arraycopy(fieldSizeBytes, 0, result, 4 - fieldSizeBytes.length, fieldSizeBytes.length);
        return result;
    }

    /**
     * Throws InvalidKeySpecException unless the spec's algorithm names this factory's algorithm.
     * An unknown or null name is caught and reported the same way as a mismatch.
     */
    public void checkKeySpecAlgorithm(String algo) throws InvalidKeySpecException {
        try {
            // May throw on invalid algorithm name
            Algo specAlgo = Algo.valueOf(algo.toUpperCase());

            if (algorithm == specAlgo) {
                return;
            }
        } catch (Exception e) {
        }
        throw new InvalidKeySpecException("Unsupported key algorithm: " + algo);
    }

    @Override
    public PrivateKey engineGeneratePrivate(KeySpec keySpec) throws InvalidKeySpecException {
        // Every import path runs inside this try, so engine failures and algorithm mismatches from
        // checkKeySpecAlgorithm all reach the caller as "Failed to import key", with the cause
        // attached.
        try {
            if (keySpec instanceof SkbExportedKeySpec) {
                SkbExportedKeySpec skbKeySpec = (SkbExportedKeySpec) keySpec;
                checkKeySpecAlgorithm(skbKeySpec.getAlgorithm());
                return new SkbPrivateKey(skbKeySpec.getAlgorithm(), skbKeySpec.getEncoded());
            } else if (algorithm == Algo.RSA && keySpec instanceof PKCS8EncodedKeySpec) {
                PKCS8EncodedKeySpec pkcsSpec = (PKCS8EncodedKeySpec) keySpec;
                // The NULL cipher algorithm and null wrapping arguments hand the PKCS#8 bytes to
                // the engine as given, typed as an RSA private key.
                SecureData data = Engine.createDataFromWrapped(
                        pkcsSpec.getEncoded(), SecureData.DataType.SKB_DATA_TYPE_RSA_PRIVATE_KEY, SecureData.DataFormat.SKB_DATA_FORMAT_PKCS8, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_NULL, null, null);
                return new SkbPrivateKey(algorithm.toString(), data);
            } else if (algorithm == Algo.EC && keySpec instanceof ECPrivateKeySpec) {
                ECPrivateKeySpec ecSpec = (ECPrivateKeySpec) keySpec;
                // The private value S becomes the engine's ECC binary layout: a field-size header
                // followed by the padded scalar.
                SecureData data = Engine.createDataFromWrapped(
                        encodeEcPrivateKey(ecSpec.getS().toByteArray(), ecSpec.getParams()),
                        SecureData.DataType.SKB_DATA_TYPE_ECC_PRIVATE_KEY, SecureData.DataFormat.SKB_DATA_FORMAT_ECC_BINARY,
                        Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_NULL, null, null);
                return new SkbPrivateKey(algorithm.toString(), data);
            }
        } catch (Exception e) {
            throw new InvalidKeySpecException("Failed to import key", e);
        }
        // Reached only when no branch matches, for example an ECPrivateKeySpec on an RSA factory
        // or a PKCS8EncodedKeySpec on an EC factory.
        throw new InvalidKeySpecException("Unsupported key spec class: " + keySpec.getClass());
    }

    @Override
    public PublicKey engineGeneratePublic(KeySpec keySpec) throws InvalidKeySpecException {
        // Only EC factories accept a public spec. The spec already holds its public key, so it is
        // returned rather than built here.
        if (algorithm == Algo.EC && keySpec instanceof SkbEcPublicKeySpec) {
            SkbEcPublicKeySpec publicKeySpec = (SkbEcPublicKeySpec) keySpec;
            checkKeySpecAlgorithm(publicKeySpec.getAlgorithm());
            return publicKeySpec.getPublicKey();
        }

        throw new InvalidKeySpecException("Unsupported key specification format: " + keySpec.getClass());
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends KeySpec> T engineGetKeySpec(Key key, Class<T> keySpecClass) throws InvalidKeySpecException {
        // Requires exactly the SkbExportedKeySpec class (equals, so subclasses do not qualify) and
        // an engine private key. Every other pairing falls through to the exception below.
        if (SkbExportedKeySpec.class.equals(keySpecClass) && key instanceof SkbPrivateKey) {
            try {
                return (T) new SkbExportedKeySpec(key.getAlgorithm(), ((SkbPrivateKey) key).exportKey());
            } catch (Exception e) {
                throw new InvalidKeySpecException("Failed to export key", e);
            }
        }

        throw new InvalidKeySpecException("Cannot convert key " + key.getClass() + " to key spec " + keySpecClass);
    }

    @Override
    public Key engineTranslateKey(Key key) throws InvalidKeyException {
        // A null key yields null, and engine keys are returned unchanged. Other private keys must
        // report PKCS#8 format and are re-imported from their encoding; on an EC factory that
        // import fails, because only RSA accepts PKCS8EncodedKeySpec.
        if (key == null) {
            return null;
        }

        if (key instanceof SkbPrivateKey) {
            return key;
        }

        if (key instanceof PrivateKey) {
            PrivateKey priv = (PrivateKey) key;
            if (PKCS8_KEY_FORMAT.equalsIgnoreCase(priv.getFormat())) {
                try {
                    return engineGeneratePrivate(new PKCS8EncodedKeySpec(priv.getEncoded()));
                } catch (InvalidKeySpecException e) {
                    throw new InvalidKeyException("Failed to translate key", e);
                }
            }

            throw new InvalidKeyException("Unsupported key format: " + priv.getFormat());
        }

        throw new InvalidKeyException("Unsupported key class: " + key.getClass());
    }
}

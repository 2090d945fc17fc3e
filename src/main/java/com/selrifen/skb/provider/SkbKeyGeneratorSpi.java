/*
 * Generates symmetric and HMAC keys as random bytes created inside the engine. The constructor
 * fixes the algorithm and sets a byte count from the default size table. engineInit(int,
 * SecureRandom) may change that count before keys are made. Each engineGenerateKey call asks the
 * engine for fresh SKB_DATA_TYPE_BYTES data of the current count and wraps it in an SkbSecretKey
 * tagged with the algorithm name.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.Engine;
import com.selrifen.skb.SecureData;
import com.selrifen.skb.parameters.RawBytesParameters;

import java.security.InvalidParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

public final class SkbKeyGeneratorSpi extends KeyGeneratorSpi {
    enum Algo {
        AES, DES, DESede, HMACSHA1, HMACSHA224, HMACSHA256, HMACSHA384, HMACSHA512, HMACMD5
    }

    /**
     * Default sizes in bits for each algorithm; the constructor turns them into byte counts.
     */
    public static final Map<Algo, Integer> DEFAULT_KEY_SIZES = new HashMap<Algo, Integer>();
    static {
        DEFAULT_KEY_SIZES.put(Algo.AES     , 128);
        DEFAULT_KEY_SIZES.put(Algo.DES     , 64);
        DEFAULT_KEY_SIZES.put(Algo.DESede  , 192);
        DEFAULT_KEY_SIZES.put(Algo.HMACSHA1  , 160);
        DEFAULT_KEY_SIZES.put(Algo.HMACSHA224, 224);
        DEFAULT_KEY_SIZES.put(Algo.HMACSHA256, 256);
        DEFAULT_KEY_SIZES.put(Algo.HMACSHA384, 384);
        DEFAULT_KEY_SIZES.put(Algo.HMACSHA512, 512);
        DEFAULT_KEY_SIZES.put(Algo.HMACMD5, 128);
    }

    public final Algo algorithm;
    public final RawBytesParameters generateParameters;

    public SkbKeyGeneratorSpi(String algo) {
        SkbIntegrity.selfIntegrityChecking();

        // Unlike the other factories here, the name is not upper-cased, so it must match the
        // constant exactly ("DESede", "HMACSHA256"); "aes" throws IllegalArgumentException.
        algorithm = Algo.valueOf(algo);

        int keySize = DEFAULT_KEY_SIZES.get(algorithm);
        // Rounds bits up to bytes: HMACSHA384's 384 bits gives 48 bytes, and DES's 64 gives 8.
        generateParameters = new RawBytesParameters((keySize + 7) / 8);
    }

    @Override
    public SecretKey engineGenerateKey() {
        try {
            SecureData data = Engine.generateSecureData(SecureData.DataType.SKB_DATA_TYPE_BYTES, generateParameters);
            return new SkbSecretKey(algorithm.toString(), data);
        } catch (Exception e) {
            // engineGenerateKey cannot throw checked exceptions, so engine failures are rethrown
            // unchecked with the cause kept.
            throw new RuntimeException("Failed to generate key", e);
        }
    }

    @Override
    public void engineInit( int keySize, SecureRandom random) {
        // Rejects zero, negative sizes and non-multiples of 8 such as 100, so the rounding below
        // is exact (256 gives 32 bytes). The size is not checked against the algorithm, and the
        // SecureRandom is ignored.
        if (keySize <= 0 || keySize % 8 != 0) {
            throw new InvalidParameterException("Key size in bits must be a positive multiple of 8");
        }
        generateParameters.setByteCount((keySize + 7) / 8);
    }

    @Override
    public void engineInit( SecureRandom random ) {
        // Not supported
        throw new UnsupportedOperationException();
    }

    @Override
    public void engineInit( AlgorithmParameterSpec params, SecureRandom random )  {
        // Not supported
        throw new UnsupportedOperationException();
    }
}

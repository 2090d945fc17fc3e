/*
 * Runs single-shot AES encryption or decryption through the SKB engine for a key held as
 * SkbSecretKey. The JCA framework sets mode and padding through engineSetMode and
 * engineSetPadding, then calls an engineInit overload, which clears any old IV, takes a new one
 * from the parameters for CBC and CTR, and hands off to init. init checks the key, picks the SKB
 * algorithm from mode and key size, creates the native cipher and, when needed, draws a random IV.
 * engineDoFinal then processes the whole input in one call with that IV, since engineUpdate always
 * throws.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.Cipher;
import com.selrifen.skb.Engine;
import com.selrifen.skb.parameters.CipherParameters;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.crypto.CipherSpi;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;

/**
 * Implements the AES part of the HighSpeed SKB crypto provider.
 *
 */
public final class SkbHighSpeedAesSpi extends CipherSpi {
    /**
     * Modes whose SKB call takes an IV; only for these are IVs read from init parameters or
     * generated.
     */
    public static final Set<Mode> MODES_WITH_IV = new HashSet<Mode>(
            Arrays.asList(Mode.CBC, Mode.CTR));

    public static final List<Integer> AES_KEY_SIZES = Arrays.asList(128,
            192, 256);
    // map of mode and key size to SKB algorithm identifier
    public static final Map<Mode, Map<Integer, Cipher.CipherAlgorithm>> AES_SKB_ALGORITHM_MAP = new HashMap<Mode, Map<Integer, Cipher.CipherAlgorithm>>();

    /**
     * Names are matched against the upper-cased mode string in engineSetMode; NONE parses but has
     * no entry in the algorithm map, so the lookup in setSkbAlgorithm fails and init reports it as
     * InvalidKeyException.
     */
    private enum Mode {
        NONE, CBC, CTR, ECB
    }

    /**
     * Upper-cased names accepted by engineSetPadding; init rejects all but NOPADDING.
     */
    private enum Pad {
        NOPADDING,
        ISO10126PADDING,
        PKCS5PADDING
    }

    enum Algo {
        AES
    }

    static {
        // Fills one inner map per mode, keyed by key size in bits, e.g. CBC with a 192-bit key
        // resolves to the AES-192-CBC algorithm.
        Map<Integer, Cipher.CipherAlgorithm> aesModeMap = null;

        // AESECB mode
        aesModeMap = new HashMap<Integer, Cipher.CipherAlgorithm>();
        aesModeMap.put(128, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_128_ECB);
        aesModeMap.put(192, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_192_ECB);
        aesModeMap.put(256, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_256_ECB);
        AES_SKB_ALGORITHM_MAP.put(Mode.ECB, aesModeMap);

        // AESCBC mode
        aesModeMap = new HashMap<Integer, Cipher.CipherAlgorithm>();
        aesModeMap.put(128, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_128_CBC);
        aesModeMap.put(192, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_192_CBC);
        aesModeMap.put(256, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_256_CBC);
        AES_SKB_ALGORITHM_MAP.put(Mode.CBC, aesModeMap);

        // AESCTR mode
        aesModeMap = new HashMap<Integer, Cipher.CipherAlgorithm>();
        aesModeMap.put(128, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_128_CTR);
        aesModeMap.put(192, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_192_CTR);
        aesModeMap.put(256, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_256_CTR);
        AES_SKB_ALGORITHM_MAP.put(Mode.CTR, aesModeMap);
    }

    /**
     * Created by initCipher and null until an init succeeds, so engineDoFinal before init ends in
     * a RuntimeException.
     */
    public Cipher cipher;
    public Cipher.CipherAlgorithm skbAlgorithm;
    public final CipherParameters skbParameters;
    public Mode mode;
    public Pad padding;
    /**
     * Passed to every processBuffer call; reset to null at the start of each engineInit, then set
     * from parameters or generated.
     */
    public byte[] iv;
    public SkbSecretKey key;
    public final int blockSize;
    public int opmode;
    public AlgorithmParameters params;

    /**
     * Runs the SKB integrity check first and sets the defaults ECB with PKCS5PADDING; since init
     * accepts only NOPADDING, callers must set NoPadding before init.
     */
    public SkbHighSpeedAesSpi() {
        SkbIntegrity.selfIntegrityChecking();
        this.skbAlgorithm = null;
        this.skbParameters = null;
        this.mode = Mode.ECB;
        this.padding = Pad.PKCS5PADDING;
        this.blockSize = 16;
    }

    private String getTransformation() {
        return String.format("%s/%s/%s", Algo.AES, mode, padding);
    }

    /**
     * Shared tail of every engineInit: key and opmode are stored first because setSkbAlgorithm and
     * initCipher read them. Any failure in those two steps, including a padding or opmode error,
     * is rethrown as InvalidKeyException.
     */
    private void init(int opMode, Key key) throws InvalidKeyException {
        if (!(key instanceof SkbSecretKey)) {
            throw new InvalidKeyException("Unsupported key class: " + key.getClass().getName());
        }
        this.key = (SkbSecretKey) key;
        this.opmode = opMode;
        try {
            setSkbAlgorithm();
            initCipher();
        } catch (Exception ex) {
            throw new InvalidKeyException(ex);
        }
        // Runs after the cipher is created and outside the try, so its own InvalidKeyException for
        // a missing decryption IV passes through unwrapped.
        setRandomIv();
    }

    private void initCipher() throws NoSuchAlgorithmException {
        Cipher.CipherDirection direction;
        // Maps the JCA opmode to an SKB direction; wrap and unwrap modes land in the default
        // branch and throw.
        switch (opmode) {
        case javax.crypto.Cipher.ENCRYPT_MODE:
            direction = Cipher.CipherDirection.SKB_CIPHER_DIRECTION_ENCRYPT;
            break;
        case javax.crypto.Cipher.DECRYPT_MODE:
            direction = Cipher.CipherDirection.SKB_CIPHER_DIRECTION_DECRYPT;
            break;
        default:
            throw new IllegalStateException("Invalid operation mode: " + opmode);
        }

        // Only NOPADDING is supported
        if (padding != Pad.NOPADDING) {
            throw new NoSuchAlgorithmException("Unsupported cipher transformation: "
                + getTransformation());
        }
        // Binds the cipher to the key's secure data and the algorithm chosen by setSkbAlgorithm,
        // so that method must run first.
        cipher = Engine.createCipher(skbAlgorithm, direction,
                1, skbParameters, key.getSecureData());
    }

    /**
     * Supplies an IV only when CBC or CTR got none from the parameters: encryption takes blockSize
     * (16) random bytes from the engine, while decryption fails because it needs the sender's IV.
     */
    private void setRandomIv() throws InvalidKeyException {
        if (iv == null && MODES_WITH_IV.contains(mode)) {
            if (opmode == javax.crypto.Cipher.DECRYPT_MODE) {
                throw new InvalidKeyException("No IV specified for decryption");
            } else {
                try {
                    iv = Engine.getRandomBytes(blockSize);
                } catch (Exception ex) {
                    throw new RuntimeException("Failed to get Random Bytes from SKB library", ex);
                }
            }
        }
    }

    private void setSkbAlgorithm() throws InvalidKeyException, NoSuchPaddingException {
        if (padding != Pad.NOPADDING) {
            throw new NoSuchPaddingException("Unsupported padding for AES transformation: "
                + getTransformation());
        }
        // Converts the key size to bits, e.g. a 32-byte key gives 256, which the map resolves to
        // the AES-256 algorithm for the current mode; the same rule serves engineGetKeySize.
        int keySize = key.getSize() * 8;
        if (!AES_KEY_SIZES.contains(keySize)) {
            throw new InvalidKeyException("Invalid AES key size: " + keySize);
        }
        skbAlgorithm = AES_SKB_ALGORITHM_MAP.get(mode).get(keySize);
    }

    @Override
    public int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output,
            int outputOffset) {
        try {
            // Encrypts or decrypts the whole input in one native call with the stored IV; any
            // engine failure becomes an unchecked RuntimeException.
            return cipher.processBuffer(input, inputOffset, inputLen, iv, output, outputOffset);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen) {
        // Without padding the output length equals the input length, so the buffer is sized to
        // inputLen and copied down only if the engine wrote fewer bytes.
        int finalLen = engineGetOutputSize(inputLen);
        byte[] encrypted = new byte[finalLen];
        int written = engineDoFinal(input, inputOffset, inputLen, encrypted, 0);
        byte[] ret;
        if (written < encrypted.length) {
            ret = new byte[written];
            System.arraycopy(encrypted, 0, ret, 0, written);
        } else {
            ret = encrypted;
        }
        return ret;
    }

    @Override
    public int engineGetBlockSize() {
        return blockSize;
    }

    @Override
    public byte[] engineGetIV() {
        return iv;
    }

    @Override
    public int engineGetKeySize(Key key) throws InvalidKeyException {
        if (!(key instanceof SkbSecretKey)) {
            throw new InvalidKeyException("Unsupported key class: " + key.getClass().getName());
        }
        return ((SkbSecretKey) key).getSize() * 8;
    }

    @Override
    public int engineGetOutputSize(int inputLen) {
        return inputLen;
    }

    @Override
    public AlgorithmParameters engineGetParameters() {
        return params;
    }

    @Override
    public void engineInit(int opMode, Key key, AlgorithmParameters params, SecureRandom random)
            throws InvalidAlgorithmParameterException, InvalidKeyException {
        // Clears the IV first so one from an earlier init is not reused; in ECB the parameters are
        // stored but no IV is read, and engineGetParameters returns them as given.
        iv = null;
        this.params = params;
        if (params != null && MODES_WITH_IV.contains(mode)) {
            try {
                IvParameterSpec ivParams = params.getParameterSpec(IvParameterSpec.class);
                iv = ivParams.getIV();
            } catch (InvalidParameterSpecException ignore) {
                throw new InvalidAlgorithmParameterException("Failed to find IV parameters");
            }
        }
        init(opMode, key);
    }

    @Override
    public void engineInit(int opMode, Key key, SecureRandom random) throws InvalidKeyException {
        iv = null;
        init(opMode, key);
    }

    @Override
    public void engineInit(int opMode, Key key, AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidAlgorithmParameterException, InvalidKeyException {
        iv = null;
        if (params != null && MODES_WITH_IV.contains(mode)) {
            if (!(params instanceof IvParameterSpec)) {
                throw new InvalidAlgorithmParameterException("Failed to find IV parameters");
            }
            iv = ((IvParameterSpec) params).getIV();
        }
        init(opMode, key);
    }

    @Override
    public void engineSetMode(String mode) throws NoSuchAlgorithmException {
        try {
            // Unknown or null names throw inside the try and are reported as
            // NoSuchAlgorithmException.
            this.mode = Mode.valueOf(mode.toUpperCase());
        } catch (Exception ex) {
            throw new NoSuchAlgorithmException("Unsupported cipher mode: " + mode);
        }
    }

    @Override
    public void engineSetPadding(String padding) throws NoSuchPaddingException {
        try {
            this.padding = Pad.valueOf(padding.toUpperCase(Locale.ROOT));
        } catch (Exception ex) {
            throw new NoSuchPaddingException("Unsupported cipher padding: " + padding);
        }
    }

    @Override
    public int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output,
            int outputOffset) {
        throw new UnsupportedOperationException("Multi-part encryption/decryption not supported");
    }

    @Override
    public byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
        throw new UnsupportedOperationException("Multi-part encryption/decryption not supported");
    }
}

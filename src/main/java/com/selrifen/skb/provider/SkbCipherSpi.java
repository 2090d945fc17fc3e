/*
 * Implements a single-shot JCE cipher that maps an algorithm/mode/padding transformation onto the
 * cipher algorithms of the Skb library (Engine, Cipher, SecureData), using only SkbSecureKey keys.
 * The constructor fixes the algorithm and applies a default mode and padding, which engineSetMode
 * and engineSetPadding may override before an engineInit call. Each engineInit resets the IV,
 * reads IV or EC parameters, then runs init: it resolves the library algorithm and block size,
 * checks that the transformation fits the operation, creates a library cipher for encryption or
 * decryption only, and generates an IV when one is needed. engineDoFinal then processes the whole
 * input in one call, while engineWrap and engineUnwrap call the library directly, using the
 * algorithm, key and IV stored by the last init. All state lives in mutable instance fields, so
 * one instance serves one configuration at a time.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.Cipher;
import com.selrifen.skb.Engine;
import com.selrifen.skb.SecureData;
import com.selrifen.skb.parameters.AesUnwrapParameters;
import com.selrifen.skb.parameters.AesWrapParameters;
import com.selrifen.skb.parameters.CipherParameters;
import com.selrifen.skb.parameters.WrappingParameters;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECParameterSpec;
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

import unnamed.Strings;

public final class SkbCipherSpi extends CipherSpi {
    /**
     * Algorithm names, in upper case, that the constructor accepts; the constructor upper-cases
     * its argument and calls valueOf, so an unknown name fails there with
     * IllegalArgumentException.
     */
    enum Algo {
        AES,
        DES,
        DESEDE,
        RSA,
        ECCELGAMAL,
        AESWRAP,

    }

    /**
     * Modes engineSetMode accepts; NONE is the default for the non-block algorithms, and many mode
     * and padding pairs parse here but are later rejected by setSkbAlgorithm.
     */
    private enum Mode {
        NONE,
        CBC,
        CTR,
        ECB,
        CMLA;
    }
    /**
     * Paddings engineSetPadding accepts after upper-casing; which ones actually work depends on
     * algorithm, mode and operation, checked at init.
     */
    private enum Pad {
        NOPADDING,
        ISO10126PADDING,
        PKCS1PADDING,
        PKCS5PADDING,
        OAEPWITHMD5ANDMGF1PADDING,
        OAEPWITHSHA1ANDMGF1PADDING,
        OAEPWITHSHA224ANDMGF1PADDING,
        OAEPWITHSHA256ANDMGF1PADDING,
        OAEPWITHSHA384ANDMGF1PADDING,
        OAEPWITHSHA512ANDMGF1PADDING;
    }

    /**
     * Only these algorithms get a nonzero blockSize, have their IV read from init parameters, and
     * may get a randomly generated IV.
     */
    public static final Set<Algo> BLOCK_CIPHERS = new HashSet<Algo>(Arrays.asList(Algo.AES, Algo.DES, Algo.DESEDE));

    /**
     * Modes that need an IV; ECB, CMLA and NONE run without one.
     */
    public static final Set<Mode> MODES_WITH_IV = new HashSet<Mode>(Arrays.asList(Mode.CBC, Mode.CTR));

    /**
     * Applied in the constructor before any engineSetMode call; every Algo value has an entry, so
     * mode is never null after construction.
     */
    public static final Map<Algo, Mode> DEFAULT_MODE_MAP = new HashMap<Algo, Mode>();
    static {
        DEFAULT_MODE_MAP.put(Algo.AES, Mode.ECB);
        DEFAULT_MODE_MAP.put(Algo.DES, Mode.ECB);
        DEFAULT_MODE_MAP.put(Algo.DESEDE, Mode.ECB);
        DEFAULT_MODE_MAP.put(Algo.ECCELGAMAL, Mode.NONE);
        DEFAULT_MODE_MAP.put(Algo.RSA, Mode.NONE);
        DEFAULT_MODE_MAP.put(Algo.AESWRAP, Mode.NONE);
    }

    /**
     * Applied in the constructor; each algorithm's default can be replaced through
     * engineSetPadding before init.
     */
    public static final Map<Algo, Pad> DEFAULT_PADDING_MAP = new HashMap<Algo, Pad>();
    static {
        DEFAULT_PADDING_MAP.put(Algo.AES, Pad.PKCS5PADDING);
        DEFAULT_PADDING_MAP.put(Algo.DES, Pad.NOPADDING);
        DEFAULT_PADDING_MAP.put(Algo.DESEDE, Pad.NOPADDING);
        DEFAULT_PADDING_MAP.put(Algo.ECCELGAMAL, Pad.NOPADDING);
        DEFAULT_PADDING_MAP.put(Algo.RSA, Pad.PKCS1PADDING);
        DEFAULT_PADDING_MAP.put(Algo.AESWRAP, Pad.NOPADDING);
    }

    /**
     * Sizes in bits, compared against key.getSize() * 8, so a 16-byte key counts as 128.
     */
    public static final List<Integer> AES_KEY_SIZES = Arrays.asList(128, 192, 256);

    /**
     * Mode first, then key size in bits, gives the library algorithm; only ECB, CBC and CTR are
     * present, and setSkbAlgorithm uses containsKey on this map to pick the table path for AES.
     */
    public static final Map<Mode, Map<Integer, Cipher.CipherAlgorithm>> AES_SKB_ALGORITHM_MAP;

    static {
        AES_SKB_ALGORITHM_MAP = new HashMap<Mode, Map<Integer, Cipher.CipherAlgorithm>>();

        Map<Integer, Cipher.CipherAlgorithm> ecbMap = new HashMap<Integer, Cipher.CipherAlgorithm>();
        ecbMap.put(128, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_128_ECB);
        ecbMap.put(192, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_192_ECB);
        ecbMap.put(256, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_256_ECB);

        Map<Integer, Cipher.CipherAlgorithm> cbcMap = new HashMap<Integer, Cipher.CipherAlgorithm>();
        cbcMap.put(128, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_128_CBC);
        cbcMap.put(192, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_192_CBC);
        cbcMap.put(256, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_256_CBC);

        Map<Integer, Cipher.CipherAlgorithm> ctrMap = new HashMap<Integer, Cipher.CipherAlgorithm>();
        ctrMap.put(128, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_128_CTR);
        ctrMap.put(192, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_192_CTR);
        ctrMap.put(256, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_256_CTR);

        AES_SKB_ALGORITHM_MAP.put(Mode.ECB, ecbMap);
        AES_SKB_ALGORITHM_MAP.put(Mode.CBC, cbcMap);
        AES_SKB_ALGORITHM_MAP.put(Mode.CTR, ctrMap);
    }

    /**
     * Fixed for the life of the instance, so blockSize stays 0 for RSA, ECCELGAMAL and AESWRAP.
     */
    public final Algo algorithm;

    /**
     * Read only when init, wrap, unwrap or engineGetOutputSize runs, so changing them after init
     * has no effect on the cipher already created.
     */
    public Mode mode;
    public Pad padding;

    /**
     * Created in initCipher only for ENCRYPT_MODE and DECRYPT_MODE; an init in a wrap or unwrap
     * mode leaves it as it was.
     */
    public Cipher cipher;

    /**
     * Set to null at the start of each engineInit, then filled from the parameters or by
     * setRandomIv; the same array goes to every processBuffer call and to AesWrapParameters.
     */
    public byte[] iv;
    public SkbSecureKey key;
    /**
     * One of the javax.crypto.Cipher mode constants, stored by init before the algorithm is
     * resolved.
     */
    public int opmode;
    /**
     * Returned by engineGetParameters; the AlgorithmParameters overload stores what it is given
     * and the AlgorithmParameterSpec overload clears it.
     */
    public AlgorithmParameters params;

    /**
     * Set by setSkbAlgorithm to 16 for AES and 8 for DES and DESEDE; it sizes generated IVs and
     * padded output.
     */
    public int blockSize;

    /**
     * Cleared at the start of setSkbAlgorithm and non-null after it returns normally.
     */
    public Cipher.CipherAlgorithm skbAlgorithm = null;
    /**
     * Set only when the AlgorithmParameterSpec overload receives an SkbEcParameterSpec, and not
     * cleared by later inits.
     */
    public CipherParameters skbParameters = null;

    /**
     * Runs the integrity check before any state is set; the algorithm name is upper-cased with the
     * default locale before valueOf.
     */
    public SkbCipherSpi(String algorithm) {
        super();
        SkbIntegrity.selfIntegrityChecking();
        this.algorithm = Algo.valueOf(algorithm.toUpperCase());
        this.mode = DEFAULT_MODE_MAP.get(this.algorithm);
        this.padding = DEFAULT_PADDING_MAP.get(this.algorithm);
    }

    /**
     * Produces text such as "AES/CBC/NOPADDING" for error messages.
     */
    private String getTransformation() {
        return String.format("%s/%s/%s", this.algorithm, this.mode, this.padding);
    }

    /**
     * The order is required: setSkbAlgorithm sets blockSize and skbAlgorithm, which the opmode
     * check, initCipher and setRandomIv all read. Every exception from the three steps, including
     * NoSuchAlgorithmException and the IllegalStateException for an unknown opmode, surfaces as
     * InvalidKeyException.
     */
    private void init(int opmode, Key key) throws InvalidKeyException {
        // The key's secure data is needed by the library, so any other key class is refused before
        // any state changes.
        if (!(key instanceof SkbSecureKey)) {
            throw new InvalidKeyException(Strings.appendClassOf(key, Strings.startBuilder("Unsupported key class: ")));
        }

        this.key = (SkbSecureKey) key;
        this.opmode = opmode;

        try {
            setSkbAlgorithm();
            verifyAlgorithmAndOpmode();
            initCipher();
        }catch (Exception e) {
            throw new InvalidKeyException(e);
        }

        setRandomIv();
    }

    /**
     * Picks the library direction from opmode and rejects keys of the wrong kind: public keys
     * cannot decrypt or unwrap, private keys cannot encrypt or wrap. Wrap and unwrap modes return
     * after that check without creating a cipher, because engineWrap and engineUnwrap call the
     * library directly.
     */
    private void initCipher() throws InvalidKeyException {

        SkbSecureKey keyToUse;
        Cipher.CipherAlgorithm algorithmToUse;
        Cipher.CipherDirection direction;

        switch (this.opmode) {
            case javax.crypto.Cipher.DECRYPT_MODE:
                if (this.key instanceof PublicKey) {
                    throw new InvalidKeyException(Strings.appendClassOf(this.key, Strings.startBuilder("Unsupported decryption key class: ")));
                }
                keyToUse = (SkbSecureKey) this.key;
                algorithmToUse = this.skbAlgorithm;
                direction = Cipher.CipherDirection.SKB_CIPHER_DIRECTION_DECRYPT;
                break;
            case javax.crypto.Cipher.ENCRYPT_MODE:
                if (this.key instanceof PrivateKey) {
                    throw new InvalidKeyException(Strings.appendClassOf(this.key, Strings.startBuilder("Unsupported encryption key class: ")));
                }
                keyToUse = (SkbSecureKey) this.key;
                algorithmToUse = this.skbAlgorithm;
                direction = Cipher.CipherDirection.SKB_CIPHER_DIRECTION_ENCRYPT;
                break;
            case javax.crypto.Cipher.UNWRAP_MODE:
                if (this.key instanceof PublicKey) {
                    throw new InvalidKeyException(Strings.appendClassOf(this.key, Strings.startBuilder("Unsupported unwrapping key class: ")));
                }
                // Unwrapping uses skbAlgorithm and key later, in engineUnwrap.
                return;
            case javax.crypto.Cipher.WRAP_MODE:
                if (this.key instanceof PrivateKey) {
                    throw new InvalidKeyException(Strings.appendClassOf(this.key, Strings.startBuilder("Unsupported wrapping key class: ")));
                }
                return;
            default:
                return;
        }
        // skbParameters is null unless an SkbEcParameterSpec was passed to an earlier init.
        this.cipher = Engine.createCipher(algorithmToUse, direction, 0, this.skbParameters, keyToUse.getSecureData());
    }

    /**
     * Runs only when no IV came from the parameters and the mode needs one. Decryption cannot
     * proceed without the sender's IV, and a non-block algorithm here has no block size to size
     * one; otherwise it fills blockSize random bytes, for example 16 for AES/CBC.
     */
    private void setRandomIv() throws InvalidKeyException {
        if (this.iv == null && MODES_WITH_IV.contains(this.mode)) {
            if (this.opmode == javax.crypto.Cipher.DECRYPT_MODE || !SkbCipherSpi.BLOCK_CIPHERS.contains(this.algorithm)) {
                throw new InvalidKeyException("No IV specified for decryption");
            }
            try {
                this.iv = Engine.getRandomBytes(this.blockSize);
            }
            catch(Exception e) {
                // A library failure here is reported unchecked rather than as InvalidKeyException.
                throw new RuntimeException("Failed to get Random Bytes from SKB library", e);
            }
        }
    }

    /**
     * Maps the algorithm, mode, padding and, for table-driven AES, the key size to one library
     * algorithm; any combination no branch matches leaves skbAlgorithm null and fails in the final
     * check.
     */
    private void setSkbAlgorithm() throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {

        this.skbAlgorithm = null;

        switch (this.algorithm) {
            case AES:
                this.blockSize = 16;
                // ECB, CBC and CTR go through the table; NOPADDING is allowed in each,
                // ISO10126PADDING only with CBC. For example AES/CTR/ISO10126PADDING throws
                // NoSuchPaddingException here.
                if (SkbCipherSpi.AES_SKB_ALGORITHM_MAP.containsKey(this.mode)) {
                    if (this.padding != Pad.NOPADDING && (this.mode != Mode.CBC || this.padding != Pad.ISO10126PADDING)) {
                        throw new NoSuchPaddingException(Strings.startBuilder("Unsupported padding for AES transformation: ").append(getTransformation()).toString());
                    }

                    // Converts bytes to bits: a 24-byte key gives 192 and selects the 192-bit
                    // entry for the current mode.
                    int keySize = this.key.getSize() * 8;
                    if (!SkbCipherSpi.AES_KEY_SIZES.contains(keySize)) {
                        throw new InvalidKeyException(Strings.concatStringInt("Invalid AES key size: ", keySize));
                    }

                    this.skbAlgorithm = SkbCipherSpi.AES_SKB_ALGORITHM_MAP.get(this.mode).get(keySize);
                    break;
                }
                // CMLA is accepted only unpadded; any other AES mode, such as NONE, leaves
                // skbAlgorithm null.
                if (this.mode == Mode.CMLA && this.padding == Pad.NOPADDING) {
                    this.skbAlgorithm = Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_CMLA;
                    break;
                }
                break;
            case DES:
                this.blockSize = 8;
                // DES supports only unpadded ECB or CBC; CTR and any padding fall through to the
                // failure below.
                if (this.mode == Mode.ECB && this.padding == Pad.NOPADDING) {
                    this.skbAlgorithm = Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_DES_ECB;
                }
                else if (this.mode == Mode.CBC && this.padding == Pad.NOPADDING) {
                    this.skbAlgorithm = Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_DES_CBC;
                }
                break;
            case DESEDE:
                this.blockSize = 8;
                // Same rules as DES, mapped to the triple-DES algorithms.
                if (this.mode == Mode.ECB && this.padding == Pad.NOPADDING) {
                    this.skbAlgorithm = Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_TRIPLE_DES_ECB;
                }
                else if (this.mode == Mode.CBC && this.padding == Pad.NOPADDING) {
                    this.skbAlgorithm = Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_TRIPLE_DES_CBC;
                }
                break;
            case RSA:
                // CMLA is accepted only unpadded; NONE and ECB are treated alike, and each
                // supported padding maps to exactly one library algorithm, while ISO10126PADDING
                // and PKCS5PADDING match nothing.
                if (this.mode == Mode.CMLA && this.padding == Pad.NOPADDING) {
                    this.skbAlgorithm = Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_RSA_CMLA;
                }
                else if ((this.mode == Mode.NONE || this.mode == Mode.ECB) && this.padding == Pad.NOPADDING) {
                    this.skbAlgorithm = Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_RSA;
                }
                else if ((this.mode == Mode.NONE || this.mode == Mode.ECB) && this.padding == Pad.PKCS1PADDING) {
                    this.skbAlgorithm = Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_RSA_1_5;
                }
                else if ((this.mode == Mode.NONE || this.mode == Mode.ECB) && this.padding == Pad.OAEPWITHMD5ANDMGF1PADDING) {
                    this.skbAlgorithm = Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_RSA_OAEP_MD5;
                }
                else if ((this.mode == Mode.NONE || this.mode == Mode.ECB) && this.padding == Pad.OAEPWITHSHA1ANDMGF1PADDING) {
                    this.skbAlgorithm = Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_RSA_OAEP;
                }
                else if ((this.mode == Mode.NONE || this.mode == Mode.ECB) && this.padding == Pad.OAEPWITHSHA224ANDMGF1PADDING) {
                    this.skbAlgorithm = Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_RSA_OAEP_SHA224;
                }
                else if ((this.mode == Mode.NONE || this.mode == Mode.ECB) && this.padding == Pad.OAEPWITHSHA256ANDMGF1PADDING) {
                    this.skbAlgorithm = Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_RSA_OAEP_SHA256;
                }
                else if ((this.mode == Mode.NONE || this.mode == Mode.ECB) && this.padding == Pad.OAEPWITHSHA384ANDMGF1PADDING) {
                    this.skbAlgorithm = Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_RSA_OAEP_SHA384;
                }
                else if ((this.mode == Mode.NONE || this.mode == Mode.ECB) && this.padding == Pad.OAEPWITHSHA512ANDMGF1PADDING) {
                    this.skbAlgorithm = Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_RSA_OAEP_SHA512;
                }
                break;
            case ECCELGAMAL:
                // Only the default NONE mode with NOPADDING is accepted.
                if (this.mode == Mode.NONE && this.padding == Pad.NOPADDING) {
                    this.skbAlgorithm = Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_ECC_ELGAMAL;
                    break;
                }
                break;
            case AESWRAP:
                // Only the default NONE mode with NOPADDING is accepted.
                if (this.mode == Mode.NONE && this.padding == Pad.NOPADDING) {
                    this.skbAlgorithm = Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_NIST_AES;
                    break;
                }
                break;
            default:
                break;
        }

        // Single failure point for every unmatched combination above.
        if (this.skbAlgorithm == null) {
            throw new NoSuchAlgorithmException(Strings.startBuilder("Unsupported cipher transformation: ").append(getTransformation()).toString());
        }
    }

    /**
     * Second filter, by operation, run after setSkbAlgorithm so the transformation is already
     * known to be valid. Encryption allows DES, DESEDE and unpadded AES; decryption adds RSA
     * outside CMLA, ECC ElGamal and AES wrap while excluding AES CMLA. Wrapping needs AES with
     * ISO10126PADDING, which setSkbAlgorithm allows only with CBC, or AES wrap.
     */
    private void verifyAlgorithmAndOpmode() throws NoSuchAlgorithmException {

        boolean isValidTransformation;

        switch (this.opmode) {
            case javax.crypto.Cipher.ENCRYPT_MODE:
                isValidTransformation = this.algorithm == Algo.DES ||
                        this.algorithm == Algo.DESEDE ||
                        (this.algorithm == Algo.AES && this.padding == Pad.NOPADDING);
                if (!isValidTransformation) {
                    throw new NoSuchAlgorithmException(Strings.startBuilder("Unsupported cipher transformation for ENCRYPT_MODE: ").append(getTransformation()).toString());
                }
                break;
            case javax.crypto.Cipher.DECRYPT_MODE:
                isValidTransformation = this.algorithm == Algo.DES ||
                        this.algorithm == Algo.DESEDE ||
                        (this.algorithm == Algo.AES && this.mode != Mode.CMLA && this.padding == Pad.NOPADDING) ||
                        (this.algorithm == Algo.RSA && this.mode != Mode.CMLA) ||
                        this.algorithm == Algo.ECCELGAMAL
                        || this.algorithm == Algo.AESWRAP;
                if (!isValidTransformation) {
                    throw new NoSuchAlgorithmException(Strings.startBuilder("Unsupported cipher transformation for DECRYPT_MODE: ").append(getTransformation()).toString());
                }
                break;
            case javax.crypto.Cipher.WRAP_MODE:
                isValidTransformation = (this.algorithm == Algo.AES && this.padding == Pad.ISO10126PADDING) || this.algorithm == Algo.AESWRAP;
                if (!isValidTransformation) {
                    throw new NoSuchAlgorithmException(Strings.startBuilder("Unsupported cipher transformation for WRAP_MODE: ").append(getTransformation()).toString());
                }
                break;
            case javax.crypto.Cipher.UNWRAP_MODE:
                // Unwrapping accepts AES in any mode setSkbAlgorithm allowed, every RSA variant,
                // ECC ElGamal and AES wrap.
                isValidTransformation = this.algorithm == Algo.AES
                    || this.algorithm == Algo.RSA
                    || this.skbAlgorithm == Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_RSA_CMLA
                    || this.algorithm == Algo.ECCELGAMAL
                    || this.algorithm == Algo.AESWRAP;
                if (!isValidTransformation) {
                    throw new NoSuchAlgorithmException(Strings.startBuilder("Unsupported cipher transformation for UNWRAP_MODE: ").append(getTransformation()).toString());
                }
                break;
            default:
                // Unchecked, but init catches it and rethrows it as InvalidKeyException.
                throw new IllegalStateException(Strings.concatStringInt("Invalid operation mode: ", this.opmode));
        }
    }

    /**
     * Compares Cipher key-type constants such as SECRET_KEY or PRIVATE_KEY; the message carries
     * the expected type.
     */
    private void verifyCipherType(int keyType, int expectedType) throws InvalidKeyException {
        if (keyType != expectedType) {
            throw new InvalidKeyException(Strings.concatStringInt("Invalid unwrap key type: ", expectedType));
        }
    }

    /**
     * Hands the whole input to the library cipher in one call, with the same IV every time, and
     * returns the byte count written. The cipher exists only after an init in ENCRYPT_MODE or
     * DECRYPT_MODE; any failure is rethrown unchecked.
     */
    @Override
    public int engineDoFinal(byte[] inputBuffer, int inputOffset, int inputLen, byte[] output, int outputOffset) {
        try {
            return this.cipher.processBuffer(inputBuffer, inputOffset, inputLen, this.iv, output, outputOffset);
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen) {
        // Allocates the worst-case size, then trims: with AES ISO10126 encryption of 20 bytes, 32
        // are allocated, and a shorter result is copied into an exact-length array.
        byte[] returnedBytes = new byte[engineGetOutputSize(inputLen)];
        int outputSize = engineDoFinal(input, inputOffset, inputLen, returnedBytes, 0);
        if (outputSize < returnedBytes.length) {
            byte[] returnedBytes2 = new byte[outputSize];
            System.arraycopy(returnedBytes, 0, returnedBytes2, 0, outputSize);
            returnedBytes = returnedBytes2;
        }
        return returnedBytes;
    }

    @Override
    public int engineGetBlockSize() {
        return this.blockSize;
    }

    @Override
    public byte[] engineGetIV() {
        // Returns the field itself, which is null when the mode takes no IV.
        return this.iv;
    }

    @Override
    public int engineGetKeySize(Key key) throws InvalidKeyException {
        int keySize = 0;
        if (key instanceof RSAPublicKey) {
            RSAPublicKey rsaKey = (RSAPublicKey) key;
            keySize = rsaKey.getModulus().bitLength();
        }
        else if (key instanceof ECPublicKey) {
            ECPublicKey eccKey = (ECPublicKey) key;
            ECParameterSpec ecParams = eccKey.getParams();
            if (ecParams != null) {
                // the effective key size is the size of the field, not the order
                keySize = ecParams.getCurve().getField().getFieldSize();
            }
            else {
                // An EC key without explicit domain parameters has no field size to report.
                throw new RuntimeException("No implicitly CA ECC parameters specified in SkbProvider");
            }
        }
        else if (key instanceof SkbSecureKey) {
            SkbSecureKey skbKey = (SkbSecureKey) key;
            int size = skbKey.getSize();
            if (size > 0) {
                keySize = size * 8;
            }
            else {
                throw new InvalidKeyException(Strings.appendClassOf(key, Strings.startBuilder("Unsupported key class: ")));
            }
        }
        else {
            throw new InvalidKeyException(Strings.appendClassOf(key, Strings.startBuilder("Unsupported key class: ")));
        }

        return keySize;
    }

    @Override
    public int engineGetOutputSize(int inputLen) {

        int outputSize = 0;

        try {
            switch (this.algorithm) {
                case AESWRAP:
                case DES:
                case DESEDE:
                case AES:
                    if (this.padding != Pad.NOPADDING && this.opmode != javax.crypto.Cipher.DECRYPT_MODE) {
                        // note: output size could be smaller than this with PKCS#5 / PKCS#7 padding, but we need to overestimate
                        outputSize = this.blockSize + inputLen - (inputLen % this.blockSize);
                    }
                    else {
                        outputSize = inputLen;
                    }
                    break;
                case RSA:
                    int keySize = engineGetKeySize(this.key);
                    // key size in bytes, rounded up, plus one
                    outputSize = (keySize + 7)/8 + 1;
                    break;
                case ECCELGAMAL:
                    outputSize = this.key.getSize();
                    break;
                default:
                    throw new IllegalStateException("Invalid call to engineGetOutputSize(). Please report the issue. Opmode: " + this.opmode + ", transformation: " + getTransformation());
            }
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }

        return outputSize;
    }

    @Override
    public AlgorithmParameters engineGetParameters() {
        return this.params;
    }

    @Override
    public void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random) throws InvalidAlgorithmParameterException, InvalidKeyException {
        this.iv = null;
        this.params = params;
        if (params != null && SkbCipherSpi.BLOCK_CIPHERS.contains(this.algorithm) && SkbCipherSpi.MODES_WITH_IV.contains(this.mode)) {
            try {
                IvParameterSpec spec = params.getParameterSpec(IvParameterSpec.class);
                this.iv = spec.getIV();
            }
            catch (InvalidParameterSpecException ex) {
                // Any parameters that do not convert to an IvParameterSpec are rejected for an IV
                // mode.
                throw new InvalidAlgorithmParameterException("Failed to find IV parameters");
            }
        }
        init(opmode, key);
    }

    @Override
    public void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
        this.iv = null;
        init(opmode, key);
    }

    @Override
    public void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException, InvalidKeyException {
        this.iv = null;
        this.params = null;
        if (params instanceof SkbEcParameterSpec) {
            this.skbParameters = ((SkbEcParameterSpec)params).getEccParameters();
        }
        if (params != null && this.params == null && SkbCipherSpi.BLOCK_CIPHERS.contains(this.algorithm) && SkbCipherSpi.MODES_WITH_IV.contains(this.mode)) {
            if (!(params instanceof IvParameterSpec)) {
                throw new InvalidAlgorithmParameterException("Failed to find IV parameters");
            }
            IvParameterSpec spec = (IvParameterSpec) params;
            this.iv = spec.getIV();
        }
        init(opmode, key);
    }

    @Override
    public void engineSetMode(String mode) throws NoSuchAlgorithmException {
        try {
            this.mode = Mode.valueOf(mode.toUpperCase());
        }
        catch(Exception ex) {
            throw new NoSuchAlgorithmException(Strings.concatTwo("Unsupported cipher mode: ", mode));
        }
    }

    @Override
    public void engineSetPadding(String padding) throws NoSuchPaddingException {
        try {
            // Locale.ROOT keeps the upper-casing independent of the default locale, so names
            // always match the enum constants.
            this.padding = Pad.valueOf(padding.toUpperCase(Locale.ROOT));
        }
        catch(Exception ex) {
            throw new NoSuchPaddingException(Strings.concatTwo("Unsupported cipher padding: ", padding));
        }
    }

    @Override
    public Key engineUnwrap(byte[] wrappedKey, String wrappedKeyAlgorithm, int wrappedKeyType) throws InvalidKeyException, NoSuchAlgorithmException {
        // valueOf is case-sensitive and throws IllegalArgumentException, uncaught here, for a name
        // that is not an SkbSlicing.Algo constant.
        SkbSlicing.Algo slicingAlgo = SkbSlicing.Algo.valueOf(wrappedKeyAlgorithm);
        SecureData secureData = null;
        // Placeholders; each branch that does not throw assigns both values.
        SecureData.DataType wrappedKeyDataType = SecureData.DataType.SKB_DATA_TYPE_BYTES;
        SecureData.DataFormat wrappedKeyDataFormat = SecureData.DataFormat.SKB_DATA_FORMAT_RAW;

        switch(slicingAlgo) {
            case AES:
            case AES128:
            case AES192:
            case AES256:
            case DES:
                verifyCipherType(wrappedKeyType, javax.crypto.Cipher.SECRET_KEY);
                wrappedKeyDataType = SecureData.DataType.SKB_DATA_TYPE_BYTES;
                wrappedKeyDataFormat = SecureData.DataFormat.SKB_DATA_FORMAT_RAW;
                break;
            case EC:
            case ECDSA:
            case ECDH:
                verifyCipherType(wrappedKeyType, javax.crypto.Cipher.PRIVATE_KEY);
                wrappedKeyDataType = SecureData.DataType.SKB_DATA_TYPE_ECC_PRIVATE_KEY;
                wrappedKeyDataFormat = SecureData.DataFormat.SKB_DATA_FORMAT_ECC_BINARY;
                break;
            case RSA:
                verifyCipherType(wrappedKeyType, javax.crypto.Cipher.PRIVATE_KEY);
                wrappedKeyDataType = SecureData.DataType.SKB_DATA_TYPE_RSA_PRIVATE_KEY;
                wrappedKeyDataFormat = SecureData.DataFormat.SKB_DATA_FORMAT_PKCS8;
                break;
            default:
                throw new NoSuchAlgorithmException(Strings.concatTwo("Unsupported wrapped key algorithm: ", wrappedKeyAlgorithm));
        }

        WrappingParameters params = null;
        // RSA targets always get null parameters, whatever the unwrapping transformation is.
        if (slicingAlgo != SkbSlicing.Algo.RSA) {
            if (Algo.AES == this.algorithm && this.mode == Mode.CBC && this.padding == Pad.ISO10126PADDING) {
                // AES/CBC tells the library which CBC padding convention the wrapped bytes use.
                params = new AesUnwrapParameters(Cipher.CbcPadding.SKB_CBC_PADDING_TYPE_XMLENC);
            }else if (Algo.AES == this.algorithm && this.mode == Mode.CBC && this.padding == Pad.NOPADDING) {
                params = new AesUnwrapParameters(Cipher.CbcPadding.SKB_CBC_PADDING_TYPE_NONE);
            } else if (Algo.ECCELGAMAL == this.algorithm ) {
                // Null unless an SkbEcParameterSpec was given to an earlier init; a non-null value
                // must also implement WrappingParameters for the cast.
                params = (WrappingParameters)this.skbParameters;
            }
        }

        try {
            secureData = Engine.createDataFromWrapped(wrappedKey, wrappedKeyDataType, wrappedKeyDataFormat, this.skbAlgorithm, params, this.key.getSecureData());
            // without padding, the unwrapped data is adjusted to the key algorithm (not for AES wrap)
            if ((Algo.AESWRAP != this.algorithm) && (Pad.NOPADDING == this.padding)) {
                secureData = SkbSlicing.adjustSecureData(slicingAlgo, secureData);
            }
        }
        catch (Exception ex) {
            // Library and adjustment failures alike are rethrown unchecked, not as
            // InvalidKeyException.
            throw new RuntimeException(ex);
        }

        // EC variants and RSA yield private keys; AES variants and DES yield secret keys.
        if (slicingAlgo == SkbSlicing.Algo.RSA || SkbSlicing.isEC(slicingAlgo)) {
            return new SkbPrivateKey(SkbSlicing.getAlgoTypeStr(slicingAlgo), secureData);
        }
        return new SkbSecretKey(SkbSlicing.getAlgoTypeStr(slicingAlgo), secureData);
    }

    @Override
    public int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) {
        // multi-part encryption/decryption is not supported
        throw new UnsupportedOperationException("Multi-part encryption/decryption not supported");
    }

    @Override
    public byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
        // multi-part encryption/decryption is not supported
        throw new UnsupportedOperationException("Multi-part encryption/decryption not supported");
    }

    @Override
    public byte[] engineWrap(Key keyToWrap) throws InvalidKeyException {
        SkbSecureKey wrappingKey = this.key;
        byte[] wrappedKeyBytes = null;

        if (!(keyToWrap instanceof SkbSecureKey)) {
            throw new InvalidKeyException(Strings.appendClassOf(keyToWrap, Strings.startBuilder("Unsupported wrapping key class: ")));
        }
        SkbSecureKey skbKeyToWrap = (SkbSecureKey) keyToWrap;

        if (Algo.AES != Algo.valueOf(wrappingKey.getAlgorithm().toUpperCase())) {
            throw new InvalidKeyException(Strings.startBuilder("Unsupported wrapping key algorithm: ").append(wrappingKey.getAlgorithm()).toString());
        }
        AesWrapParameters params = null;
        // CTR mode never passes its IV to the wrap call, even when one was set at init.
        if (this.iv != null && this.mode != Mode.CTR) {
            params = new AesWrapParameters(this.iv);
        }
        try {
            wrappedKeyBytes = skbKeyToWrap.getSecureData().wrap(this.skbAlgorithm, params,wrappingKey.getSecureData());
        }
        catch(Exception ex) {
            // Library failures during wrapping are rethrown unchecked.
            throw new RuntimeException(ex);
        }

        return wrappedKeyBytes;
    }
}

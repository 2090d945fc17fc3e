/*
 * Produces signatures, never verifications, for plain RSA, RSA-PSS and ECDSA names by driving an
 * SKB sign Transform. The constructor fixes the algorithm and its digest from the static tables.
 * engineInitSign builds the transform from an SkbPrivateKey and, where needed, a PSS or curve
 * extension; engineUpdate feeds bytes to it and engineSign reads its output. For ECDSA the raw
 * output is re-encoded by DerEncoder as a DER SEQUENCE of two INTEGERs. engineInitSign must run
 * before any update or sign call.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.Engine;
import com.selrifen.skb.Transform;
import com.selrifen.skb.Transform.SignatureAlgorithm;
import com.selrifen.skb.Transform.TransformType;
import com.selrifen.skb.parameters.EccParameters;
import com.selrifen.skb.parameters.RsaPssParameters;
import com.selrifen.skb.parameters.SignTransformParametersEx;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.spec.AlgorithmParameterSpec;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import unnamed.Strings;

public final class SkbSignatureSpi extends SignatureSpi {
    enum Algo {
        NONEWITHRSA, SHA1WITHRSA, SHA224WITHRSA, SHA256WITHRSA, SHA384WITHRSA, SHA512WITHRSA,
        MD5WITHRSA, SHA1WITHRSAANDMGF1, SHA224WITHRSAANDMGF1, SHA256WITHRSAANDMGF1,
        SHA384WITHRSAANDMGF1, SHA512WITHRSAANDMGF1, MD5WITHRSAANDMGF1, ECDSA,
        NONEWITHECDSA, SHA1WITHECDSA, SHA224WITHECDSA, SHA256WITHECDSA, SHA384WITHECDSA,
        SHA512WITHECDSA, MD5WITHECDSA,
    }

    private enum DigestAlgo {
        NONE, SHA1, SHA224, SHA256, SHA384, SHA512, MD5
    }

    /**
     * Holds the six *ANDMGF1 names; membership adds an RsaPssParameters extension at init.
     */
    public static final Set<Algo> RSA_PSS_ALGS = new HashSet<Algo>();
    /**
     * Holds the eight ECDSA names; membership selects curve parameters at init and DER encoding at
     * sign.
     */
    public static final Set<Algo> EC_ALGS = new HashSet<Algo>();
    /**
     * Has an entry for all 21 Algo constants, so the lookup in engineInitSign never yields null.
     * The bare ECDSA name is an alias for the SHA-1 ECDSA algorithm.
     */
    public static final Map<Algo, SignatureAlgorithm> SKB_ALGORITHM_MAP =
            new HashMap<Algo, SignatureAlgorithm>();
    public static final Map<Algo, DigestAlgo> DIGEST_ALGORITHM_MAP =
            new HashMap<Algo, DigestAlgo>();
    /**
     * Digest output sizes in bytes, read only for PSS algorithms; SHA256 gives 32.
     */
    public static final Map<DigestAlgo, Integer> DIGEST_LENGTH_MAP =
            new HashMap<DigestAlgo, Integer>();
    static {
        RSA_PSS_ALGS.add(Algo.SHA1WITHRSAANDMGF1);
        RSA_PSS_ALGS.add(Algo.SHA224WITHRSAANDMGF1);
        RSA_PSS_ALGS.add(Algo.SHA256WITHRSAANDMGF1);
        RSA_PSS_ALGS.add(Algo.SHA384WITHRSAANDMGF1);
        RSA_PSS_ALGS.add(Algo.SHA512WITHRSAANDMGF1);
        RSA_PSS_ALGS.add(Algo.MD5WITHRSAANDMGF1);

        EC_ALGS.add(Algo.ECDSA);
        EC_ALGS.add(Algo.NONEWITHECDSA);
        EC_ALGS.add(Algo.SHA1WITHECDSA);
        EC_ALGS.add(Algo.SHA224WITHECDSA);
        EC_ALGS.add(Algo.SHA256WITHECDSA);
        EC_ALGS.add(Algo.SHA384WITHECDSA);
        EC_ALGS.add(Algo.SHA512WITHECDSA);
        EC_ALGS.add(Algo.MD5WITHECDSA);

        SKB_ALGORITHM_MAP.put(Algo.SHA1WITHRSAANDMGF1, SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_PSS_SHA1);
        SKB_ALGORITHM_MAP.put(Algo.SHA224WITHRSAANDMGF1, SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_PSS_SHA224);
        SKB_ALGORITHM_MAP.put(Algo.SHA256WITHRSAANDMGF1, SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_PSS_SHA256);
        SKB_ALGORITHM_MAP.put(Algo.SHA384WITHRSAANDMGF1, SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_PSS_SHA384);
        SKB_ALGORITHM_MAP.put(Algo.SHA512WITHRSAANDMGF1, SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_PSS_SHA512);
        SKB_ALGORITHM_MAP.put(Algo.MD5WITHRSAANDMGF1, SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_PSS_MD5);
        SKB_ALGORITHM_MAP.put(Algo.NONEWITHRSA, SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA);
        SKB_ALGORITHM_MAP.put(Algo.SHA1WITHRSA, SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_SHA1);
        SKB_ALGORITHM_MAP.put(Algo.SHA224WITHRSA, SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_SHA224);
        SKB_ALGORITHM_MAP.put(Algo.SHA256WITHRSA, SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_SHA256);
        SKB_ALGORITHM_MAP.put(Algo.SHA384WITHRSA, SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_SHA384);
        SKB_ALGORITHM_MAP.put(Algo.SHA512WITHRSA, SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_SHA512);
        SKB_ALGORITHM_MAP.put(Algo.MD5WITHRSA, SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_MD5);
        SKB_ALGORITHM_MAP.put(Algo.ECDSA, SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_ECDSA_SHA1);
        SKB_ALGORITHM_MAP.put(Algo.NONEWITHECDSA, SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_ECDSA);
        SKB_ALGORITHM_MAP.put(Algo.SHA1WITHECDSA, SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_ECDSA_SHA1);
        SKB_ALGORITHM_MAP.put(Algo.SHA224WITHECDSA, SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_ECDSA_SHA224);
        SKB_ALGORITHM_MAP.put(Algo.SHA256WITHECDSA, SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_ECDSA_SHA256);
        SKB_ALGORITHM_MAP.put(Algo.SHA384WITHECDSA, SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_ECDSA_SHA384);
        SKB_ALGORITHM_MAP.put(Algo.SHA512WITHECDSA, SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_ECDSA_SHA512);
        SKB_ALGORITHM_MAP.put(Algo.MD5WITHECDSA, SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_ECDSA_MD5);

        DIGEST_ALGORITHM_MAP.put(Algo.NONEWITHRSA, DigestAlgo.NONE);
        DIGEST_ALGORITHM_MAP.put(Algo.SHA1WITHRSA, DigestAlgo.SHA1);
        DIGEST_ALGORITHM_MAP.put(Algo.SHA224WITHRSA, DigestAlgo.SHA224);
        DIGEST_ALGORITHM_MAP.put(Algo.SHA256WITHRSA, DigestAlgo.SHA256);
        DIGEST_ALGORITHM_MAP.put(Algo.SHA384WITHRSA, DigestAlgo.SHA384);
        DIGEST_ALGORITHM_MAP.put(Algo.SHA512WITHRSA, DigestAlgo.SHA512);
        DIGEST_ALGORITHM_MAP.put(Algo.MD5WITHRSA, DigestAlgo.MD5);
        DIGEST_ALGORITHM_MAP.put(Algo.SHA1WITHRSAANDMGF1, DigestAlgo.SHA1);
        DIGEST_ALGORITHM_MAP.put(Algo.SHA224WITHRSAANDMGF1, DigestAlgo.SHA224);
        DIGEST_ALGORITHM_MAP.put(Algo.SHA256WITHRSAANDMGF1, DigestAlgo.SHA256);
        DIGEST_ALGORITHM_MAP.put(Algo.SHA384WITHRSAANDMGF1, DigestAlgo.SHA384);
        DIGEST_ALGORITHM_MAP.put(Algo.SHA512WITHRSAANDMGF1, DigestAlgo.SHA512);
        DIGEST_ALGORITHM_MAP.put(Algo.MD5WITHRSAANDMGF1, DigestAlgo.MD5);
        DIGEST_ALGORITHM_MAP.put(Algo.ECDSA, DigestAlgo.SHA1);
        DIGEST_ALGORITHM_MAP.put(Algo.NONEWITHECDSA, DigestAlgo.NONE);
        DIGEST_ALGORITHM_MAP.put(Algo.SHA1WITHECDSA, DigestAlgo.SHA1);
        DIGEST_ALGORITHM_MAP.put(Algo.SHA224WITHECDSA, DigestAlgo.SHA224);
        DIGEST_ALGORITHM_MAP.put(Algo.SHA256WITHECDSA, DigestAlgo.SHA256);
        DIGEST_ALGORITHM_MAP.put(Algo.SHA384WITHECDSA, DigestAlgo.SHA384);
        DIGEST_ALGORITHM_MAP.put(Algo.SHA512WITHECDSA, DigestAlgo.SHA512);
        DIGEST_ALGORITHM_MAP.put(Algo.MD5WITHECDSA, DigestAlgo.MD5);

        DIGEST_LENGTH_MAP.put(DigestAlgo.NONE, 0);
        DIGEST_LENGTH_MAP.put(DigestAlgo.SHA1, 20);
        DIGEST_LENGTH_MAP.put(DigestAlgo.SHA224, 28);
        DIGEST_LENGTH_MAP.put(DigestAlgo.SHA256, 32);
        DIGEST_LENGTH_MAP.put(DigestAlgo.SHA384, 48);
        DIGEST_LENGTH_MAP.put(DigestAlgo.SHA512, 64);
        DIGEST_LENGTH_MAP.put(DigestAlgo.MD5, 16);
    }

    public final Algo algorithm;
    public final DigestAlgo digestAlgorithm;

    /**
     * Null until engineInitSign succeeds, and replaced by each later successful init. Before that,
     * engineUpdate and engineSign hit null, and the resulting exception surfaces as
     * SignatureException.
     */
    public Transform transform;
    /**
     * Set only by engineSetParameter and never cleared, so it takes precedence over key-derived
     * curves for every later init.
     */
    public EccParameters ecParams;

    public SkbSignatureSpi(String algorithm) {
        SkbIntegrity.selfIntegrityChecking();
        // Locale.ROOT keeps the upper-casing independent of the default locale. An unknown name
        // throws IllegalArgumentException from valueOf.
        this.algorithm = Algo.valueOf(algorithm.toUpperCase(Locale.ROOT));
        this.digestAlgorithm = DIGEST_ALGORITHM_MAP.get(this.algorithm);
    }

    @Override
    public Object engineGetParameter(String s) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void engineInitSign(PrivateKey privateKey) throws InvalidKeyException {
        if (!(privateKey instanceof SkbPrivateKey)) {
            throw new InvalidKeyException(Strings.appendClassOf(privateKey,
                    Strings.newBuilder("Unsupported private key class: ")));
        }

        SkbSecureKey skbKey = (SkbPrivateKey) privateKey;

        // Carries the SKB algorithm and the key's secure data; plain RSA names add no extension to
        // it.
        SignTransformParametersEx params = new SignTransformParametersEx(
                SKB_ALGORITHM_MAP.get(algorithm), skbKey.getSecureData(), null);

        if (RSA_PSS_ALGS.contains(algorithm)) {
            // The PSS parameters receive the digest length in bytes: 32 for SHA256WITHRSAANDMGF1,
            // 16 for MD5WITHRSAANDMGF1.
            RsaPssParameters rsaParams = new RsaPssParameters(
                    DIGEST_LENGTH_MAP.get(digestAlgorithm).intValue(), null);
            params.setExtension(rsaParams);
        } else if (EC_ALGS.contains(algorithm)) {
            // Curve parameters come from the key size only when none were set through
            // engineSetParameter. Parameters derived from a key apply to this init only.
            EccParameters curveParams = ecParams;
            if (curveParams == null) {
                // The key size is read in bytes and converted to bits. A 32-byte key gives 256 and
                // selects SkbEcParameterSpec(256).
                int size = skbKey.getSize() * 8;
                if (size == 0) {
                    throw new InvalidKeyException("Failed to init signature: EC parameters not set");
                }

                // a 521-bit key is stored in 66 bytes, i.e. 528 bits
                if (size == 528) size = 521;

                SkbEcParameterSpec ecParamSpec = new SkbEcParameterSpec(size);
                curveParams = ecParamSpec.getEccParameters();
            }
            params.setExtension(curveParams);
        }

        try {
            // A failure here escapes as an unchecked RuntimeException rather than
            // InvalidKeyException, and any earlier transform stays assigned.
            transform = Engine.createTransform(TransformType.SKB_TRANSFORM_TYPE_SIGN, params);
        } catch (Exception e) {
            throw new RuntimeException("Failed to init signature", e);
        }
    }

    @Override
    public void engineInitVerify(PublicKey publicKey) {
        throw new UnsupportedOperationException("Verification not supported");
    }

    @Override
    public void engineSetParameter(String s, Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void engineSetParameter(AlgorithmParameterSpec params)
            throws InvalidAlgorithmParameterException {
        // Only ECDSA instances accept parameters, and only as SkbEcParameterSpec; every other
        // combination, including a PSS instance, is rejected.
        if (EC_ALGS.contains(algorithm) && params instanceof SkbEcParameterSpec) {
            ecParams = ((SkbEcParameterSpec) params).getEccParameters();
            return;
        }
        throw new InvalidAlgorithmParameterException(
                Strings.newBuilder("Parameters not supported for algorithm: ").append(algorithm).toString());
    }

    @Override
    public byte[] engineSign() throws SignatureException {
        try {
            // The first getOutput call, with null, returns the required size; the second fills a
            // buffer of exactly that size.
            byte[] result = new byte[transform.getOutput(null)];
            transform.getOutput(result);

            // RSA output is returned as produced, while ECDSA output is rewritten as DER.
            return EC_ALGS.contains(algorithm) ? DerEncoder.encodeSignature(result) : result;
        } catch (Exception e) {
            throw new SignatureException("Failed to sign data", e);
        }
    }

    @Override
    public void engineUpdate(byte b) throws SignatureException {
        try {
            // A single byte is wrapped in a one-element array because the transform is fed arrays.
            byte[] input = new byte[1];
            input[0] = b;
            transform.addBytes(input);
        } catch (Exception e) {
            throw new SignatureException(e);
        }
    }

    @Override
    public void engineUpdate(byte[] b, int off, int len) throws SignatureException {
        try {
            transform.addBytes(b, off, len);
        } catch (Exception e) {
            throw new SignatureException(e);
        }
    }

    @Override
    public boolean engineVerify(byte[] signature) {
        throw new UnsupportedOperationException("Verification not supported");
    }

    /**
     * Builds DER length fields and the ECDSA SEQUENCE; every size here is counted in bytes.
     */
    private static final class DerEncoder {
        public DerEncoder() {
        }

        /**
         * Returns len plus the size of its DER length field. That field is one byte up to 127;
         * otherwise it is one lead byte plus one byte per base-256 digit. So 100 gives 101, 200
         * gives 202 and 300 gives 303. The loop only changes the local len after lenTemp has been
         * seeded.
         */
        public static int getLenDER(int len) {
            int lenTemp = len + 1;
            if (len > 127) {
                while (len > 0) {
                    len /= 256;
                    lenTemp++;
                }
            }

            return lenTemp;
        }

        /**
         * Writes len as a DER length field at outOffset and returns the offset just past it.
         */
        public static int copyLenToDER(byte[] out, int outOffset, int len) {
            int oldOffset = outOffset;
            if (len < 127) {
                out[outOffset++] = (byte) len;
            } else {
                // nbytes counts the lead byte plus the digit bytes, so the lead byte is 0x80 plus
                // the digit count. The digits are written big-endian, from the end back toward the
                // lead byte. For 200 this writes 0x81 0xC8 and returns outOffset + 2.
                int nbytes = getLenDER(len) - len;
                outOffset += nbytes;
                out[oldOffset] = (byte) (128 + nbytes - 1); // 128 indicates long form
                // 1 is subtracted for first length byte
                int pos = outOffset;
                do {
                    out[--pos] = (byte) len;
                    len /= 256;
                } while (pos - 1 > oldOffset);
            }
            return outOffset;
        }

        public static byte[] encodeSignature(byte[] signature) {
            // split signature in equal halves R and S
            byte[] temp = new byte[signature.length / 2];

            System.arraycopy(signature, 0, temp, 0, temp.length);
            BigInteger r = new BigInteger(1, temp);

            System.arraycopy(signature, temp.length, temp, 0, temp.length);
            BigInteger s = new BigInteger(1, temp);

            // toByteArray gives minimal two's-complement bytes and adds a leading zero when the
            // top bit is set, so each array is a positive DER INTEGER value.
            byte[] rBytes = r.toByteArray();
            byte[] sBytes = s.toByteArray();

            int length = 0;

            length += 2; // room for the two ASN.1 integer type tags
            // length is the SEQUENCE content size: each INTEGER adds its tag, its length field and
            // its value.
            length += getLenDER(rBytes.length);
            length += getLenDER(sBytes.length);

            // Take a 64-byte raw signature whose r has its top bit set and whose s does not. Then
            // r is 33 bytes and s is 32, length = 2 + 34 + 33 = 69, and the buffer is 1 + 70 = 71
            // bytes: 30 45 02 21 r 02 20 s.
            byte[] derPfx = new byte[1 + getLenDER(length)];
            int offset = 0;
            derPfx[offset++] = 0x30; //DER sequence tag

            offset = copyLenToDER(derPfx, offset, length);

            derPfx[offset++] = 0x02; //DER integer tag
            offset = copyLenToDER(derPfx, offset, rBytes.length);

            System.arraycopy(rBytes, 0, derPfx, offset, rBytes.length);
            offset += rBytes.length;

            derPfx[offset++] = 0x02; //DER integer tag

            offset = copyLenToDER(derPfx, offset, sBytes.length);

            // The buffer size was computed from these same lengths, so this last copy fills it
            // exactly.
            System.arraycopy(sBytes, 0, derPfx, offset, sBytes.length);

            return derPfx;
        }
    }
}

/*
 * Stand-in for the native secure-key-box engine, which can't be had. It hands the work on to the
 * JDK's crypto (javax.crypto, java.security): secure data is held as plain key bytes and JDK keys
 * in memory, and ciphers, digests, signatures and key agreement are done by the JDK's providers.
 */
package com.selrifen.skb;

import com.selrifen.skb.parameters.DigestTransformParameters;
import com.selrifen.skb.parameters.RsaPssParameters;
import com.selrifen.skb.parameters.SignTransformParametersEx;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;

/**
 * A digest or a signature over bytes added in parts. The output is made on the first getOutput
 * call, after which no more bytes can be added.
 */
public final class Transform {
    public enum TransformType {
        SKB_TRANSFORM_TYPE_DIGEST,
        SKB_TRANSFORM_TYPE_SIGN
    }

    /** Each value carries the JDK digest name. */
    public enum DigestAlgorithm {
        SKB_DIGEST_ALGORITHM_MD5("MD5"),
        SKB_DIGEST_ALGORITHM_SHA1("SHA-1"),
        SKB_DIGEST_ALGORITHM_SHA224("SHA-224"),
        SKB_DIGEST_ALGORITHM_SHA256("SHA-256"),
        SKB_DIGEST_ALGORITHM_SHA384("SHA-384"),
        SKB_DIGEST_ALGORITHM_SHA512("SHA-512");

        final String jdkName;

        DigestAlgorithm(String jdkName) {
            this.jdkName = jdkName;
        }
    }

    private enum Scheme { RSA, RSA_PSS, ECDSA }

    /**
     * Each value carries its scheme and digest (null: the input is signed as given). ECDSA output
     * is raw R then S, each in the curve's byte width.
     */
    public enum SignatureAlgorithm {
        SKB_SIGNATURE_ALGORITHM_RSA(Scheme.RSA, null),
        SKB_SIGNATURE_ALGORITHM_RSA_MD5(Scheme.RSA, DigestAlgorithm.SKB_DIGEST_ALGORITHM_MD5),
        SKB_SIGNATURE_ALGORITHM_RSA_SHA1(Scheme.RSA, DigestAlgorithm.SKB_DIGEST_ALGORITHM_SHA1),
        SKB_SIGNATURE_ALGORITHM_RSA_SHA224(Scheme.RSA, DigestAlgorithm.SKB_DIGEST_ALGORITHM_SHA224),
        SKB_SIGNATURE_ALGORITHM_RSA_SHA256(Scheme.RSA, DigestAlgorithm.SKB_DIGEST_ALGORITHM_SHA256),
        SKB_SIGNATURE_ALGORITHM_RSA_SHA384(Scheme.RSA, DigestAlgorithm.SKB_DIGEST_ALGORITHM_SHA384),
        SKB_SIGNATURE_ALGORITHM_RSA_SHA512(Scheme.RSA, DigestAlgorithm.SKB_DIGEST_ALGORITHM_SHA512),
        SKB_SIGNATURE_ALGORITHM_RSA_PSS_MD5(Scheme.RSA_PSS, DigestAlgorithm.SKB_DIGEST_ALGORITHM_MD5),
        SKB_SIGNATURE_ALGORITHM_RSA_PSS_SHA1(Scheme.RSA_PSS, DigestAlgorithm.SKB_DIGEST_ALGORITHM_SHA1),
        SKB_SIGNATURE_ALGORITHM_RSA_PSS_SHA224(Scheme.RSA_PSS, DigestAlgorithm.SKB_DIGEST_ALGORITHM_SHA224),
        SKB_SIGNATURE_ALGORITHM_RSA_PSS_SHA256(Scheme.RSA_PSS, DigestAlgorithm.SKB_DIGEST_ALGORITHM_SHA256),
        SKB_SIGNATURE_ALGORITHM_RSA_PSS_SHA384(Scheme.RSA_PSS, DigestAlgorithm.SKB_DIGEST_ALGORITHM_SHA384),
        SKB_SIGNATURE_ALGORITHM_RSA_PSS_SHA512(Scheme.RSA_PSS, DigestAlgorithm.SKB_DIGEST_ALGORITHM_SHA512),
        SKB_SIGNATURE_ALGORITHM_ECDSA(Scheme.ECDSA, null),
        SKB_SIGNATURE_ALGORITHM_ECDSA_MD5(Scheme.ECDSA, DigestAlgorithm.SKB_DIGEST_ALGORITHM_MD5),
        SKB_SIGNATURE_ALGORITHM_ECDSA_SHA1(Scheme.ECDSA, DigestAlgorithm.SKB_DIGEST_ALGORITHM_SHA1),
        SKB_SIGNATURE_ALGORITHM_ECDSA_SHA224(Scheme.ECDSA, DigestAlgorithm.SKB_DIGEST_ALGORITHM_SHA224),
        SKB_SIGNATURE_ALGORITHM_ECDSA_SHA256(Scheme.ECDSA, DigestAlgorithm.SKB_DIGEST_ALGORITHM_SHA256),
        SKB_SIGNATURE_ALGORITHM_ECDSA_SHA384(Scheme.ECDSA, DigestAlgorithm.SKB_DIGEST_ALGORITHM_SHA384),
        SKB_SIGNATURE_ALGORITHM_ECDSA_SHA512(Scheme.ECDSA, DigestAlgorithm.SKB_DIGEST_ALGORITHM_SHA512);

        final Scheme scheme;
        final DigestAlgorithm digest;

        SignatureAlgorithm(Scheme scheme, DigestAlgorithm digest) {
            this.scheme = scheme;
            this.digest = digest;
        }
    }

    /** The digest of a digest transform, or the hash an ECDSA signature is made over. */
    private final MessageDigest digest;
    private final Signature signature;
    private byte[] output;

    Transform(TransformType type, Object parameters) {
        try {
            if (type == TransformType.SKB_TRANSFORM_TYPE_DIGEST && parameters instanceof DigestTransformParameters) {
                digest = jdkDigest(((DigestTransformParameters) parameters).getAlgorithm());
                signature = null;
            } else if (type == TransformType.SKB_TRANSFORM_TYPE_SIGN && parameters instanceof SignTransformParametersEx) {
                SignTransformParametersEx sign = (SignTransformParametersEx) parameters;
                SignatureAlgorithm algorithm = sign.getAlgorithm();
                DigestAlgorithm hash = algorithm.digest;
                switch (algorithm.scheme) {
                    case ECDSA:
                        digest = hash == null ? null : jdkDigest(hash);
                        signature = jdkSignature("NONEwithECDSAinP1363Format");
                        break;
                    case RSA_PSS:
                        digest = null;
                        signature = jdkSignature("RSASSA-PSS");
                        int saltLength = jdkDigest(hash).getDigestLength();
                        if (sign.getExtension() instanceof RsaPssParameters) {
                            RsaPssParameters pss = (RsaPssParameters) sign.getExtension();
                            if (pss.getSalt() != null) {
                                throw new UnsupportedOperationException("A fixed PSS salt is not in the stand-in engine");
                            }
                            saltLength = pss.getSaltLength();
                        }
                        signature.setParameter(new PSSParameterSpec(hash.jdkName, "MGF1",
                                new MGF1ParameterSpec(hash.jdkName), saltLength, PSSParameterSpec.TRAILER_FIELD_BC));
                        break;
                    default:
                        digest = null;
                        signature = jdkSignature(hash == null ? "NONEwithRSA" : hash.jdkName.replace("-", "") + "withRSA");
                        break;
                }
                signature.initSign(sign.getKey().privateKey(), Engine.RANDOM);
            } else {
                throw new IllegalArgumentException("Unsupported parameters for " + type + ": " + parameters);
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Failed to create transform " + type, e);
        }
    }

    public void addBytes(byte[] data) {
        addBytes(data, 0, data.length);
    }

    public void addBytes(byte[] data, int offset, int length) {
        if (output != null) {
            throw new IllegalStateException("Transform already finished");
        }
        try {
            if (digest != null) {
                digest.update(data, offset, length);
            } else {
                signature.update(data, offset, length);
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Returns the output size, and with a buffer also copies the output into it. */
    public int getOutput(byte[] out) {
        if (output == null) {
            try {
                if (signature == null) {
                    output = digest.digest();
                } else {
                    if (digest != null) {
                        signature.update(digest.digest());
                    }
                    output = signature.sign();
                }
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException("Failed to finish transform", e);
            }
        }
        if (out != null) {
            System.arraycopy(output, 0, out, 0, output.length);
        }
        return output.length;
    }

    private static MessageDigest jdkDigest(DigestAlgorithm algorithm) {
        return Engine.jdk("MessageDigest " + algorithm.jdkName, p -> MessageDigest.getInstance(algorithm.jdkName, p));
    }

    private static Signature jdkSignature(String name) {
        return Engine.jdk("Signature " + name, p -> Signature.getInstance(name, p));
    }
}

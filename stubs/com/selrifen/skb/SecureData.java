/*
 * Stand-in for the native secure-key-box engine, which can't be had. It hands the work on to the
 * JDK's crypto (javax.crypto, java.security): secure data is held as plain key bytes and JDK keys
 * in memory, and ciphers, digests, signatures and key agreement are done by the JDK's providers.
 */
package com.selrifen.skb;

import com.selrifen.skb.parameters.DerivationParameters;
import com.selrifen.skb.parameters.SliceDerivationParameters;
import com.selrifen.skb.parameters.WrappingParameters;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.EllipticCurve;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.spec.SecretKeySpec;

/**
 * A key held by the engine: plain bytes, or a JDK EC or RSA private key (with its public point
 * when known).
 */
public final class SecureData {
    public enum DataType {
        SKB_DATA_TYPE_BYTES,
        SKB_DATA_TYPE_ECC_PRIVATE_KEY,
        SKB_DATA_TYPE_RSA_PRIVATE_KEY
    }

    /**
     * RAW: the bytes. PKCS8: an RSA private key. ECC_BINARY: a 4-byte big-endian field size, then
     * the private value right-aligned in the field's byte width.
     */
    public enum DataFormat {
        SKB_DATA_FORMAT_RAW,
        SKB_DATA_FORMAT_PKCS8,
        SKB_DATA_FORMAT_ECC_BINARY
    }

    private final DataType type;
    private final byte[] bytes;
    private final PrivateKey privateKey;
    private final ECPoint publicPoint;

    private SecureData(DataType type, byte[] bytes, PrivateKey privateKey, ECPoint publicPoint) {
        this.type = type;
        this.bytes = bytes;
        this.privateKey = privateKey;
        this.publicPoint = publicPoint;
    }

    static SecureData ofBytes(byte[] bytes) {
        return new SecureData(DataType.SKB_DATA_TYPE_BYTES, bytes, null, null);
    }

    static SecureData ofKey(DataType type, PrivateKey privateKey, PublicKey publicKey) {
        ECPoint point = publicKey instanceof ECPublicKey ? ((ECPublicKey) publicKey).getW() : null;
        return new SecureData(type, null, privateKey, point);
    }

    /** Size in bytes: the byte count, the EC field width (66 for P-521) or the RSA modulus width. */
    public int getSize() {
        switch (type) {
            case SKB_DATA_TYPE_BYTES:
                return bytes.length;
            case SKB_DATA_TYPE_ECC_PRIVATE_KEY:
                return fieldBytes(((ECPrivateKey) privateKey).getParams());
            default:
                return (((RSAPrivateKey) privateKey).getModulus().bitLength() + 7) / 8;
        }
    }

    /** This data encrypted under the wrapping key, in the form createDataFromWrapped reads back. */
    public byte[] wrap(Cipher.CipherAlgorithm algorithm, WrappingParameters parameters, SecureData wrappingKey) {
        return Cipher.wrap(algorithm, parameters, wrappingKey, plain());
    }

    /** New data derived from this one. Only slicing of byte data is done by the stand-in. */
    public SecureData derive(DerivationParameters parameters) {
        if (type == DataType.SKB_DATA_TYPE_BYTES && parameters instanceof SliceDerivationParameters) {
            SliceDerivationParameters slice = (SliceDerivationParameters) parameters;
            if (slice.getFirst() < 0 || slice.getFirst() + slice.getSize() > bytes.length) {
                throw new IllegalArgumentException("Slice outside the data");
            }
            return ofBytes(Arrays.copyOfRange(bytes, slice.getFirst(), slice.getFirst() + slice.getSize()));
        }
        throw new UnsupportedOperationException("Derivation " + parameters + " of " + type + " is not in the stand-in engine");
    }

    /** The EC public point as X then Y, each in the field's byte width. */
    public byte[] getPublicKey() {
        if (type != DataType.SKB_DATA_TYPE_ECC_PRIVATE_KEY) {
            throw new UnsupportedOperationException("No public key for " + type);
        }
        ECPrivateKey key = (ECPrivateKey) privateKey;
        ECParameterSpec params = key.getParams();
        ECPoint point = publicPoint != null ? publicPoint : multiply(params.getGenerator(), key.getS(), params.getCurve());
        int width = fieldBytes(params);
        byte[] out = new byte[2 * width];
        System.arraycopy(Engine.unsigned(point.getAffineX(), width), 0, out, 0, width);
        System.arraycopy(Engine.unsigned(point.getAffineY(), width), 0, out, width, width);
        return out;
    }

    /** The data as a type byte followed by its plain form; the stand-in does not protect it. */
    public byte[] export() {
        byte[] plain = plain();
        byte[] out = new byte[plain.length + 1];
        out[0] = (byte) type.ordinal();
        System.arraycopy(plain, 0, out, 1, plain.length);
        return out;
    }

    static SecureData fromExported(byte[] exported) {
        DataType type = DataType.values()[exported[0]];
        DataFormat format = type == DataType.SKB_DATA_TYPE_BYTES ? DataFormat.SKB_DATA_FORMAT_RAW
                : type == DataType.SKB_DATA_TYPE_ECC_PRIVATE_KEY ? DataFormat.SKB_DATA_FORMAT_ECC_BINARY
                : DataFormat.SKB_DATA_FORMAT_PKCS8;
        return fromPlain(type, format, Arrays.copyOfRange(exported, 1, exported.length));
    }

    static SecureData fromPlain(DataType type, DataFormat format, byte[] plain) {
        try {
            if (type == DataType.SKB_DATA_TYPE_BYTES && format == DataFormat.SKB_DATA_FORMAT_RAW) {
                return ofBytes(plain);
            }
            if (type == DataType.SKB_DATA_TYPE_RSA_PRIVATE_KEY && format == DataFormat.SKB_DATA_FORMAT_PKCS8) {
                KeyFactory factory = Engine.jdk("KeyFactory RSA", p -> KeyFactory.getInstance("RSA", p));
                return ofKey(type, factory.generatePrivate(new PKCS8EncodedKeySpec(plain)), null);
            }
            if (type == DataType.SKB_DATA_TYPE_ECC_PRIVATE_KEY && format == DataFormat.SKB_DATA_FORMAT_ECC_BINARY) {
                int fieldBits = ((plain[0] & 0xff) << 24) | ((plain[1] & 0xff) << 16) | ((plain[2] & 0xff) << 8) | (plain[3] & 0xff);
                ECParameterSpec curve = Engine.curve(Engine.curveName(fieldBits));
                BigInteger s = new BigInteger(1, Arrays.copyOfRange(plain, 4, plain.length));
                KeyFactory factory = Engine.jdk("KeyFactory EC", p -> KeyFactory.getInstance("EC", p));
                return ofKey(type, factory.generatePrivate(new ECPrivateKeySpec(s, curve)), null);
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Failed to import " + type, e);
        }
        throw new IllegalArgumentException("Unsupported data: " + type + " as " + format);
    }

    /** The plain form: RAW bytes, ECC_BINARY or PKCS8. */
    byte[] plain() {
        switch (type) {
            case SKB_DATA_TYPE_BYTES:
                return bytes.clone();
            case SKB_DATA_TYPE_ECC_PRIVATE_KEY:
                ECPrivateKey key = (ECPrivateKey) privateKey;
                int fieldBits = key.getParams().getCurve().getField().getFieldSize();
                byte[] value = Engine.unsigned(key.getS(), fieldBytes(key.getParams()));
                byte[] out = new byte[4 + value.length];
                out[0] = (byte) (fieldBits >>> 24);
                out[1] = (byte) (fieldBits >>> 16);
                out[2] = (byte) (fieldBits >>> 8);
                out[3] = (byte) fieldBits;
                System.arraycopy(value, 0, out, 4, value.length);
                return out;
            default:
                return privateKey.getEncoded();
        }
    }

    /** The JDK key for the JDK's cipher, signature or key agreement. */
    Key toJdkKey(String algorithm) {
        return type == DataType.SKB_DATA_TYPE_BYTES ? new SecretKeySpec(bytes, algorithm) : privateKey;
    }

    PrivateKey privateKey() {
        if (privateKey == null) {
            throw new IllegalArgumentException("Not a private key: " + type);
        }
        return privateKey;
    }

    private static int fieldBytes(ECParameterSpec params) {
        return (params.getCurve().getField().getFieldSize() + 7) / 8;
    }

    /** k times g on a prime curve, by double-and-add in affine coordinates. */
    private static ECPoint multiply(ECPoint g, BigInteger k, EllipticCurve curve) {
        ECPoint result = ECPoint.POINT_INFINITY;
        for (int i = k.bitLength() - 1; i >= 0; i--) {
            result = add(result, result, curve);
            if (k.testBit(i)) {
                result = add(result, g, curve);
            }
        }
        return result;
    }

    private static ECPoint add(ECPoint a, ECPoint b, EllipticCurve curve) {
        if (a.equals(ECPoint.POINT_INFINITY)) {
            return b;
        }
        if (b.equals(ECPoint.POINT_INFINITY)) {
            return a;
        }
        BigInteger p = ((ECFieldFp) curve.getField()).getP();
        BigInteger ax = a.getAffineX(), ay = a.getAffineY(), bx = b.getAffineX(), by = b.getAffineY();
        BigInteger lambda;
        if (ax.equals(bx)) {
            if (!ay.equals(by) || ay.signum() == 0) {
                return ECPoint.POINT_INFINITY;
            }
            lambda = ax.pow(2).multiply(BigInteger.valueOf(3)).add(curve.getA())
                    .multiply(ay.shiftLeft(1).modInverse(p)).mod(p);
        } else {
            lambda = by.subtract(ay).multiply(bx.subtract(ax).modInverse(p)).mod(p);
        }
        BigInteger x = lambda.pow(2).subtract(ax).subtract(bx).mod(p);
        BigInteger y = lambda.multiply(ax.subtract(x)).subtract(ay).mod(p);
        return new ECPoint(x, y);
    }
}

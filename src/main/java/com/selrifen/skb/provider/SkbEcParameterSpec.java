package com.selrifen.skb.provider;

import com.selrifen.skb.parameters.EccParameters;

import java.security.AlgorithmParameters;
import java.security.InvalidParameterException;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;

/**
 * The NIST prime curve of a key size (192, 224, 256, 384 or 521 bits), both as a JDK curve spec
 * and as the engine's EC parameters.
 */
public final class SkbEcParameterSpec extends ECParameterSpec {
    private final int keySize;
    private final EccParameters eccParameters;

    public SkbEcParameterSpec(int keySize) {
        this(keySize, namedCurve(curveName(keySize)));
    }

    private SkbEcParameterSpec(int keySize, ECParameterSpec curve) {
        super(curve.getCurve(), curve.getGenerator(), curve.getOrder(), curve.getCofactor());
        this.keySize = keySize;
        this.eccParameters = new EccParameters(curveName(keySize));
    }

    public EccParameters getEccParameters() {
        return eccParameters;
    }

    /**
     * The key size in whole bytes, as bits: one coordinate takes getKeySize() / 8 bytes, so P-521
     * gives 528.
     */
    public int getKeySize() {
        return (keySize + 7) / 8 * 8;
    }

    private static String curveName(int keySize) {
        switch (keySize) {
            case 192:
            case 224:
            case 256:
            case 384:
            case 521:
                return "secp" + keySize + "r1";
            default:
                throw new InvalidParameterException("Unsupported EC key size: " + keySize);
        }
    }

    private static ECParameterSpec namedCurve(String name) {
        try {
            AlgorithmParameters parameters = AlgorithmParameters.getInstance("EC");
            parameters.init(new ECGenParameterSpec(name));
            return parameters.getParameterSpec(ECParameterSpec.class);
        } catch (Exception e) {
            throw new InvalidParameterException("Unsupported EC curve: " + name);
        }
    }
}

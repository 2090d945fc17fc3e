package com.selrifen.skb.provider;

import com.selrifen.skb.SecureData;
import com.selrifen.skb.parameters.SliceDerivationParameters;

/**
 * Cuts unwrapped or agreed secret data to the key size of the algorithm it is used for, and maps
 * those algorithm names to key algorithm names.
 */
public final class SkbSlicing {
    /** Names accepted for unwrapped keys and agreed secrets. Plain AES means AES-128. */
    public enum Algo {
        AES, AES128, AES192, AES256, DES, DESede, EC, ECDSA, ECDH, RSA
    }

    private SkbSlicing() {
    }

    /**
     * The first bytes of the data that make a key of the algorithm (16 for AES and AES128, 24 for
     * AES192 and DESede, 32 for AES256, 8 for DES). EC and RSA key data is returned as it is.
     */
    public static SecureData adjustSecureData(Algo algo, SecureData data) {
        int size = keyBytes(algo);
        if (size == 0 || data.getSize() == size) {
            return data;
        }
        if (data.getSize() < size) {
            throw new IllegalArgumentException("Secret of " + data.getSize() + " bytes is too short for " + algo);
        }
        return data.derive(new SliceDerivationParameters(0, size));
    }

    /** The key algorithm name: AES for every AES size, EC for the EC names. */
    public static String getAlgoTypeStr(Algo algo) {
        switch (algo) {
            case AES:
            case AES128:
            case AES192:
            case AES256:
                return "AES";
            case EC:
            case ECDSA:
            case ECDH:
                return "EC";
            default:
                return algo.name();
        }
    }

    public static boolean isEC(Algo algo) {
        return algo == Algo.EC || algo == Algo.ECDSA || algo == Algo.ECDH;
    }

    private static int keyBytes(Algo algo) {
        switch (algo) {
            case AES:
            case AES128:
                return 16;
            case AES192:
            case DESede:
                return 24;
            case AES256:
                return 32;
            case DES:
                return 8;
            default:
                return 0;
        }
    }
}

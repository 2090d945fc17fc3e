package com.selrifen.skb.provider;

import com.selrifen.skb.Engine;
import com.selrifen.skb.SecureData;

/**
 * A key whose material is engine secure data. It can be exported in the engine's exported form
 * and built again from it.
 */
public abstract class SkbSecureKey extends SkbKey {
    private static final long serialVersionUID = 1L;

    private final transient SecureData secureData;

    protected SkbSecureKey(String algorithm, SecureData secureData) {
        super(algorithm);
        this.secureData = secureData;
    }

    /** Builds the key from the engine's exported form, as returned by {@link #exportKey()}. */
    protected SkbSecureKey(String algorithm, byte[] exportedKey) {
        this(algorithm, Engine.createDataFromExported(exportedKey));
    }

    public SecureData getSecureData() {
        return secureData;
    }

    /** Size of the key material in bytes, e.g. 16 for AES-128 and 66 for a P-521 key. */
    public int getSize() {
        return secureData.getSize();
    }

    public byte[] exportKey() {
        return secureData.export();
    }
}

/*
 * Stand-in for the native secure-key-box engine, which can't be had. It hands the work on to the
 * JDK's crypto (javax.crypto, java.security): secure data is held as plain key bytes and JDK keys
 * in memory, and ciphers, digests, signatures and key agreement are done by the JDK's providers.
 */
package com.selrifen.skb.parameters;

import com.selrifen.skb.Cipher;

/** The padding to strip when unwrapping with AES in CBC mode. */
public class AesUnwrapParameters implements WrappingParameters {
    private final Cipher.CbcPadding padding;

    public AesUnwrapParameters(Cipher.CbcPadding padding) {
        this.padding = padding;
    }

    public Cipher.CbcPadding getPadding() {
        return padding;
    }
}

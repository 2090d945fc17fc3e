/*
 * Stand-in for the native secure-key-box engine, which can't be had. It hands the work on to the
 * JDK's crypto (javax.crypto, java.security): secure data is held as plain key bytes and JDK keys
 * in memory, and ciphers, digests, signatures and key agreement are done by the JDK's providers.
 */
package com.selrifen.skb.parameters;

/** Derives the bytes [first, first + size) of byte data. */
public class SliceDerivationParameters implements DerivationParameters {
    private final int first;
    private final int size;

    public SliceDerivationParameters(int first, int size) {
        this.first = first;
        this.size = size;
    }

    public int getFirst() {
        return first;
    }

    public int getSize() {
        return size;
    }
}

/*
 * Stand-in for the native secure-key-box engine, which can't be had. It hands the work on to the
 * JDK's crypto (javax.crypto, java.security): secure data is held as plain key bytes and JDK keys
 * in memory, and ciphers, digests, signatures and key agreement are done by the JDK's providers.
 */
package com.selrifen.skb.parameters;

/** The salt length of an RSA-PSS signature; a fixed salt (null for a random one) is not supported. */
public class RsaPssParameters {
    private final int saltLength;
    private final byte[] salt;

    public RsaPssParameters(int saltLength, byte[] salt) {
        this.saltLength = saltLength;
        this.salt = salt;
    }

    public int getSaltLength() {
        return saltLength;
    }

    public byte[] getSalt() {
        return salt;
    }
}

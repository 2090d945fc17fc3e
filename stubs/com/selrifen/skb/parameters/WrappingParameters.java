/*
 * Stand-in for the native secure-key-box engine, which can't be had. It hands the work on to the
 * JDK's crypto (javax.crypto, java.security): secure data is held as plain key bytes and JDK keys
 * in memory, and ciphers, digests, signatures and key agreement are done by the JDK's providers.
 */
package com.selrifen.skb.parameters;

/** Parameters for wrapping and unwrapping secure data. */
public interface WrappingParameters {
}

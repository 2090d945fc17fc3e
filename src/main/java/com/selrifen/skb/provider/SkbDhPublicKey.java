package com.selrifen.skb.provider;

import java.math.BigInteger;

import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;

/**
 * PublicKey representation for a SKB-wrapped Prime DH key
 *
 */
@SuppressWarnings ("serial")
public final class SkbDhPublicKey extends SkbPublicKey implements DHPublicKey {

	public static final long serialVersionUID = 1L;

	// Members
	public final BigInteger Y;
	public final DHParameterSpec dhParamSpec;

	/**
	 * Initialize the object by a algorithm
	 * string and a public key byte string encoding
	 * 
	 * @param algorithm
	 *            a key algorithm
	 * @param pubKey
	 *            an byte-string encoding
	 */
	public SkbDhPublicKey (String algorithm, byte[] pubKey, DHParameterSpec paramSpec) {
		super (algorithm);
		// Signum 1 reads the bytes as unsigned big-endian. A leading 0xFF byte gives a positive Y,
		// so {0xFF} is 255, not -1. An empty array gives zero.
		Y = new BigInteger (1, pubKey);
		dhParamSpec = paramSpec;
	}

	/* (non-Javadoc)
	 * @see javax.crypto.interfaces.DHPublicKey#getY()
	 */
	@Override
	public BigInteger getY () {
		return Y;
	}

	/* (non-Javadoc)
	 * @see javax.crypto.interfaces.DHKey#getParams()
	 */
	@Override
	public DHParameterSpec getParams () {
		return dhParamSpec;
	}

}

package com.selrifen.skb.provider;

import java.math.BigInteger;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;

/**
 * PublicKey representation for a SKB-wrapped EC DH key
 * 
 */
@SuppressWarnings ("serial")
public final class SkbEcPublicKey extends SkbPublicKey implements ECPublicKey {

	public static final long serialVersionUID = 1L;

	// Members
	public final ECParameterSpec ecParamSpec;
	public final ECPoint w;

	/**
	 * Initialize the object by an algorithm
	 * string and a public key byte string encoding, extracting X and Y
	 * coordinates.
	 * 
	 * @param algorithm
	 *            a key algorithm
	 * @param wBinary
	 *            a byte-string encoding of X, followed by Y coordinate.
	 *            Each coordinate is a positive integer in unsigned
	 *            binary form taking half of the bytes, MSB
	 *            goes first, LSB last.
	 */
	public SkbEcPublicKey (String algorithm, ECParameterSpec ecParamSpec, byte[] wBinary) {
		super (algorithm);
		this.ecParamSpec = ecParamSpec;
		// The array is split into equal halves, X then Y. For example, 64 bytes gives two 32-byte
		// coordinates. With an odd length the last byte is ignored.
		int coordinateLength = wBinary.length / 2;
		byte[] xBinary = new byte[coordinateLength];
		byte[] yBinary = new byte[coordinateLength];
		System.arraycopy (wBinary, 0, xBinary, 0, coordinateLength);
		System.arraycopy (wBinary, coordinateLength, yBinary, 0, coordinateLength);
		// Signum 1 keeps each coordinate non-negative even when its top bit is set.
		w = new ECPoint (new BigInteger (1, xBinary), new BigInteger (1, yBinary));
	}

	@Override
	public ECParameterSpec getParams () {
		return ecParamSpec;
	}

	@Override
	public ECPoint getW () {
		return w;
	}

}

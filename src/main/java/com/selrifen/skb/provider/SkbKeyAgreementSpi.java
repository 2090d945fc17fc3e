/*
 * Performs DH or ECDH key agreement through the SKB engine and returns the shared secret only as
 * an SKB-held SecretKey. The algorithm is fixed at construction; engineInit takes the matching SKB
 * private key and its native KeyAgreement, engineDoPhase turns the peer public key into the
 * fixed-width byte layout the engine takes, and engineGenerateSecret(String) combines the two.
 * engineInit clears the stored peer key, so engineDoPhase must follow each init.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.KeyAgreement;
import com.selrifen.skb.SecureData;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.SecureRandom;
import java.security.interfaces.ECPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECPoint;
import java.util.Arrays;

import javax.crypto.KeyAgreementSpi;
import javax.crypto.SecretKey;
import javax.crypto.interfaces.DHPublicKey;

/**
 * Generates a secret key using a Diffie-Hellman or ECDH scheme as
 * implemented by a SKB library
 * 
 */
public final class SkbKeyAgreementSpi extends KeyAgreementSpi {

	enum Algo {
		ECDH,
		DH
	}

	// Members
	public final Algo algorithm;
	public KeyAgreement keyAgreement;
	/**
	 * Byte length of one EC coordinate, set by engineInit from the private key's bit size, e.g.
	 * 256 bits gives 32; engineDoPhase sizes the peer key from it.
	 */
	public int ecKeySize;
	public byte[] peerPublicKey;

	/**
	 * Constructor
	 */
	public SkbKeyAgreementSpi(String algorithm) {
		super();
		SkbIntegrity.selfIntegrityChecking();
		// Upper-cases the name, so "ecdh" matches ECDH; any other name throws
		// IllegalArgumentException.
		this.algorithm = Algo.valueOf(algorithm.toUpperCase());
	}

	@Override
	public Key engineDoPhase(Key key, boolean lastPhase) throws InvalidKeyException {

		if ((algorithm == Algo.ECDH) &&
			(key instanceof ECPublicKey)) {
			ECPublicKey ecKey = (ECPublicKey) key;
			ECPoint w = ecKey.getW();
			// toByteArray gives a signed minimal encoding, so a coordinate can come out one byte
			// longer, with a leading zero sign byte, or shorter than ecKeySize.
			byte[] xBinary = w.getAffineX().toByteArray();
			byte[] yBinary = w.getAffineY().toByteArray();
			peerPublicKey = new byte[2 * ecKeySize ];
			Arrays.fill(peerPublicKey, (byte) 0x00);
			int coordinateLength = Math.min(ecKeySize, xBinary.length);
			// Copies low-order bytes right-aligned into each half: with ecKeySize 32, a 33-byte X
			// keeps its last 32 bytes, while a 31-byte X lands at offset 1 after one zero byte; Y
			// fills the second half the same way.
			System.arraycopy(xBinary, xBinary.length - coordinateLength, peerPublicKey, ecKeySize * 1 - coordinateLength, coordinateLength);
			coordinateLength = Math.min(ecKeySize, yBinary.length);
			System.arraycopy(yBinary, yBinary.length - coordinateLength, peerPublicKey, ecKeySize * 2 - coordinateLength, coordinateLength);
		} else if ((algorithm == Algo.DH) &&
			(key instanceof DHPublicKey)) {
			DHPublicKey dhKey = (DHPublicKey) key;
			peerPublicKey = dhKey.getY().toByteArray();

			// Pads or trims Y to the modulus length in bytes, e.g. a 2048-bit p gives 256 bytes,
			// and a 257-byte Y with a sign byte keeps its last 256.
			int modulusLength = ((DHPublicKey)key).getParams().getP().bitLength() / 8;
			if (peerPublicKey.length != modulusLength) {
				byte[] nativeOutput = peerPublicKey;
				peerPublicKey = new byte[modulusLength];
				int length = Math.min(peerPublicKey.length, nativeOutput.length);
				System.arraycopy(nativeOutput,
					nativeOutput.length - length,
					peerPublicKey, peerPublicKey.length - length,
					length);
				Arrays.fill(peerPublicKey, 0, peerPublicKey.length - length, (byte) 0x00);
			}
		} else {
			throw new InvalidKeyException ("Unsupported key class: " + key.getClass().getName());
		}

		// The peer key is already stored when this throws; on success null is returned because no
		// intermediate key exists.
		if (!lastPhase) {
			throw new IllegalStateException ("Intermediate secrets are not supported!");
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see javax.crypto.KeyAgreementSpi#engineGenerateSecret(byte[], int)
	 */
	@Override
	public int engineGenerateSecret (byte[] sharedSecret, int offset) {
		throw new UnsupportedOperationException ("Plain keys not supported");
	}

	/* (non-Javadoc)
	 * @see javax.crypto.KeyAgreementSpi#engineGenerateSecret(java.lang.String)
	 */
	@Override
	public SecretKey engineGenerateSecret (String algorithm) {
		try {
			// Uses the peer key stored by engineDoPhase; the algorithm name must match an
			// SkbSlicing.Algo constant exactly, and the secret is adjusted for that algorithm
			// before wrapping. Any failure becomes a RuntimeException.
			SecureData secret = keyAgreement.computeSecret (peerPublicKey, 0);
			//adjust the result secure data to the required provided algorithm
			SkbSlicing.Algo algoEnum = SkbSlicing.Algo.valueOf(algorithm);
			SecureData adjustedSecret = SkbSlicing.adjustSecureData(algoEnum, secret);
			final String algoType = SkbSlicing.getAlgoTypeStr(algoEnum);
			return new SkbSecretKey(algoType, adjustedSecret);
		} catch (Exception ex) {
			throw new RuntimeException ("Failed to generate secret", ex);
		}
	}

	@Override
	public byte[] engineGenerateSecret () {
		throw new UnsupportedOperationException ("Plain keys not supported");
	}

	/**
	 * Initializes the agreement with a SKB private key
	 * 
	 * @param key
	 *            a SKB ECDH or DH private key matching the algorithm
	 */
	@Override
	public void engineInit (Key key, SecureRandom random) throws InvalidKeyException {
		if ((algorithm == Algo.ECDH) &&
			(key instanceof SkbEcdhPrivateKey)) {
			SkbEcdhPrivateKey secretKey = (SkbEcdhPrivateKey) key;
			keyAgreement = secretKey.getKeyAgreement ();
			ecKeySize = secretKey.getKeySize() / 8;
		} else if ((algorithm == Algo.DH) &&
			(key instanceof SkbDhPrivateKey)) {
			SkbDhPrivateKey secretKey = (SkbDhPrivateKey) key;
			keyAgreement = secretKey.getKeyAgreement ();
		} else {
			throw new InvalidKeyException ("Unsupported key class: " + key.getClass().getName());
		}
		peerPublicKey = null;
	}

	@Override
	public void engineInit (Key key, AlgorithmParameterSpec params, SecureRandom random) {
		throw new UnsupportedOperationException ();
	}

}

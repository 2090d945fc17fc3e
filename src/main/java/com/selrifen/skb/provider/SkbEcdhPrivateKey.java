package com.selrifen.skb.provider;

import com.selrifen.skb.Engine;
import com.selrifen.skb.KeyAgreement;

import java.security.PrivateKey;
import java.security.PublicKey;

@SuppressWarnings ("serial")
public final class SkbEcdhPrivateKey extends SkbKey implements PrivateKey {

	public static final long serialVersionUID = 1L;

	// Members
	public final KeyAgreement keyAgreement;
	public final PublicKey publicKey;
	public final int keySize;

	/**
	 * Constructor
	 * 
	 * @param algorithm
	 *            a string key algorithm
	 * @param ecParamSpec
	 *            preconstructed SKB EC params specification object
	 */
	public SkbEcdhPrivateKey (String algorithm, SkbEcParameterSpec ecParamSpec) {
		super (algorithm);
		keyAgreement = Engine.createKeyAgreement (KeyAgreement.KeyAgreementAlgorithm.SKB_KEY_AGREEMENT_ALGORITHM_ECDH,
				ecParamSpec.getEccParameters ());
		// This is built after keyAgreement because the public point is read from it. The public
		// key algorithm is always "EC", whatever name the caller passed.
		publicKey =
			(new SkbEcPublicKeySpec ("EC", ecParamSpec, keyAgreement.getPublicKey ()))
					.getPublicKey ();
		// The size comes from the parameter spec, in bits. SkbKeyAgreementSpi divides it by 8 to
		// get the byte width of one coordinate.
		keySize = ecParamSpec.getKeySize ();
	}

	/**
	 * Getter of the public key associated with this ECDH private key
	 * 
	 * @return publicKey public key instance
	 */
	public PublicKey getPublicKey () {
		return publicKey;
	}

	/**
	 * Getter of the key agreement object
	 * 
	 * @return keyAgreement a key agreement reference
	 */
	public KeyAgreement getKeyAgreement () {
		return keyAgreement;
	}

	public int getKeySize () {
		return keySize;
	}
}

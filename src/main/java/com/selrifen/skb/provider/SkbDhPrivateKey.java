package com.selrifen.skb.provider;

import com.selrifen.skb.Engine;
import com.selrifen.skb.KeyAgreement;

import java.security.PrivateKey;
import java.security.PublicKey;

@SuppressWarnings ("serial")
public final class SkbDhPrivateKey extends SkbKey implements PrivateKey {

	public static final long serialVersionUID = 1L;

	// Members
	public final KeyAgreement keyAgreement;
	public final PublicKey publicKey;

	/**
	 * Constructor
	 * 
	 * @param algorithm
	 *            a string key algorithm
	 * @param paramSpec
	 *            preconstructed SkbDhParameterSpec object
	 */
	public SkbDhPrivateKey (String algorithm, SkbDhParameterSpec paramSpec) {
		super (algorithm);
		// The key agreement is created once, here. Every agreement started with this key reuses it
		// through getKeyAgreement.
		keyAgreement = Engine.createKeyAgreement (KeyAgreement.KeyAgreementAlgorithm.SKB_KEY_AGREEMENT_ALGORITHM_PRIME_DH,
				paramSpec.getPrimeDhParams ());
		// This must run after keyAgreement is set, because the public value is read from it. The
		// field holds whatever tryGetInX509Format returns.
		publicKey =
			(new SkbDhPublicKey (algorithm, keyAgreement.getPublicKey (),
								 paramSpec.getDHParameterSpec ())).tryGetInX509Format ();
	}

	/**
	 * Getter of the public key associated with this DH private key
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
}

/*
 * Holds the modulus bit length and public exponent for key generation; the constructor takes the
 * bit length first, then the exponent.
 */
package com.selrifen.skb.parameters;

public class RsaParameters implements GenerateParameters {
	public int e;
	public int n_bit_length;


	public RsaParameters(int n_bit_length, int e) {
		this.n_bit_length = n_bit_length;
		this.e = e;
	}


	public int getE() {
		return e;
	}


	public int getNBitLength() {
		return n_bit_length;
	}


	public void setE(int value) {
		this.e = value;
	}


	public void setNBitLength(int value) {
		this.n_bit_length = value;
	}

}

/*
 * Carries the inputs of a key derivation: label and context bytes, a size recorded for each, and
 * the requested output size. The object only holds these values, reachable both as public fields
 * and through getters and setters, and nothing here checks that label_size and context_size match
 * the array lengths.
 */
package com.selrifen.skb.parameters;

public class Nist800108KdfDerivationParameters implements DerivationParameters {
	public byte[] label;
	public byte[] context;
	public long label_size;
	public long context_size;
	public long output_size;


	public Nist800108KdfDerivationParameters(byte[] label, byte[] context, long label_size,
											 long context_size, long output_size) {
		this.label = label;
		this.context = context;
		this.label_size = label_size;
		this.context_size = context_size;
		this.output_size = output_size;
	}


	public byte[] getContext() {
		return context;
	}


	public long getContextSize() {
		return context_size;
	}


	public byte[] getLabel() {
		return label;
	}


	public long getLabelSize() {
		return label_size;
	}


	public long getOutputSize() {
		return output_size;
	}


	public void setContext(byte[] value) {
		this.context = value;
	}


	public void setContextSize(long value) {
		this.context_size = value;
	}


	public void setLabel(byte[] value) {
		this.label = value;
	}


	public void setLabelSize(long value) {
		this.label_size = value;
	}


	public void setOutputSize(long value) {
		this.output_size = value;
	}

}

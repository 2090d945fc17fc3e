package unnamed;

import java.util.Arrays;

/**
 * Byte source that passes the first 25 bytes to its base and returns the full data.
 */
public final class FixedBytesWrapper extends ByteSource {
	/**
	 * Sequence of values contained by the source.
	 */
	public final byte[] bytes;

	/**
	 * Constructs a byte source containing the given data.
	 *
	 * @param bytes Sequence of values to store.
	 */
	public FixedBytesWrapper(byte[] bytes) {
		super(Arrays.copyOfRange(bytes, 0, 25));
		this.bytes = bytes;
	}

	@Override
	public final byte[] getBytes() {
		return bytes;
	}
}

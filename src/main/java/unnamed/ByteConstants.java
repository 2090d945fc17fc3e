package unnamed;

/**
 * The header sequence is six bytes long and the footer two.
 */
public class ByteConstants {
	// XZ stream header magic
	public static final byte[] keyBytes = new byte[]{(byte)-3, (byte)'7', (byte)'z', (byte)'X', (byte)'Z', (byte)0x00};
	// XZ stream footer magic
	public static final byte[] suffixBytes;
	static {
		suffixBytes = new byte[]{(byte) 'Y', (byte) 'Z'};
	}
}

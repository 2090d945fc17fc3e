package unnamed;

import org.tukaani.xz.simple.SimpleFilter;

/**
 * Converts the targets of relative branch-with-link instructions in big-endian 32-bit instruction
 * words to or from absolute addresses, which makes such code more compressible.
 */
public final class X86BranchConverter implements SimpleFilter {

    public final boolean encoding;

    /**
     * Position advanced by each call to {@link #code(byte[], int, int)}.
     */
    public int pos;

    public X86BranchConverter(boolean encoding, int pos) {
        this.encoding = encoding;
        this.pos = pos;
    }

    @Override
    public int code(byte[] buffer, int off, int len) {
        int i = off;
        // The last offset where a whole 4-byte word fits. Trailing 1 to 3 bytes stay unprocessed
        // for a later call.
        int end = off + len - 4;
        while (i <= end) {
            // The 6 high-order bits of the first byte must be 0b010010.
            byte b = buffer[i];
            if ((b & 0xfc) != 0x48) {
                // Words are checked at 4-byte steps from off, so off must start a word.
                i += 4;
                continue;
            }

            // The 2 low-order bits of the last byte must be 0b01.
            b = buffer[i + 3];
            if ((b & 0x3) != 0x01) {
                i += 4;
                continue;
            }

            // The 26-bit target: low 2 bits of byte 0, bytes 1-2 and high 6 bits of byte 3.
            int src = (buffer[i] & 0x03) << 24
                    | (buffer[i + 1] & 0xff) << 16
                    | (buffer[i + 2] & 0xff) << 8
                    | (buffer[i + 3] & 0xfc);
            int destination;
            if (this.encoding) {
                // The address is relative to the stream, not the buffer. Example: pos 0x1000, i -
                // off 8, src 0x20 encodes to 0x1028.
                destination = src + (this.pos + i - off);
            } else {
                destination = src - (this.pos + i - off);
            }

            // Only the low 26 bits of destination are stored. The 0x48 opcode bits and the word's
            // low 2 bits are kept.
            buffer[i] = (byte) (0x48 | (destination >>> 24) & 0x03);
            buffer[i + 1] = (byte) (destination >>> 16);
            buffer[i + 2] = (byte) (destination >>> 8);
            buffer[i + 3] = (byte) ((buffer[i + 3] & 0x03) | destination);

            i += 4;
        }


        // Always a multiple of 4. pos moves by the same amount so the next call continues the
        // address count.
        len = i - off;
        this.pos += len;
        return len;
    }
}

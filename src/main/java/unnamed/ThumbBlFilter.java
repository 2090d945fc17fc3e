/*
 * Rewrites, in place, the 22-bit offsets of Thumb BL instruction pairs: to absolute addresses when
 * forward is true, back to relative ones otherwise.
 */
package unnamed;

import org.tukaani.xz.simple.SimpleFilter;

/**
 * Converts the addresses of Thumb BL instructions.
 */
public final class ThumbBlFilter implements SimpleFilter {
    public final boolean forward;
    public int pos;

    public ThumbBlFilter(boolean forward, int startPos) {
        this.forward = forward;
        // The +4 matches the Thumb program counter, which reads 4 bytes past the instruction.
        this.pos = startPos + 4;
    }

    @Override
    public int code(byte[] buf, int off, int len) {
        int i;
        // Steps by halfwords and stops once fewer than 4 bytes remain. Those trailing bytes are
        // left for the next call, because the returned count excludes them.
        for (i = off; i <= off + len - 4; i += 2) {
            if ((buf[i + 1] & 0xf8) == 0xf0 && (buf[i + 3] & 0xf8) == 0xf8) {
                int src = ((buf[i + 1] & 7) << 19)
                        | ((buf[i] & 0xff) << 11)
                        | ((buf[i + 3] & 7) << 8)
                        | (buf[i + 2] & 0xff);
                // The offset counts halfwords, so it is doubled to bytes before the address
                // arithmetic and halved again afterwards.
                src <<= 1;
                int dest = forward ? (src + pos + i - off)
                        : (src - (pos + i - off));
                dest >>>= 1;
                buf[i + 1] = (byte) (0xf0 | ((dest >>> 19) & 0x7));
                buf[i] = (byte) (dest >>> 11);
                buf[i + 3] = (byte) (0xf8 | ((dest >>> 8) & 0x7));
                buf[i + 2] = (byte) dest;
                i += 2;
            }
        }
        i -= off;
        pos += i;
        return i;
    }

}

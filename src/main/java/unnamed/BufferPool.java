/*
 * Keeps at most one cached byte array and one cached char array per size group and hands them out
 * by group index. A cached array big enough for the request is taken out of its slot, so it is
 * never handed to two callers; otherwise a new array is allocated and the slot is left as it was.
 * The public slot arrays are the only place a buffer can be put back for reuse.
 */
package unnamed;

public class BufferPool
{
    /**
     * Number of distinct buffer size groups
     */
    private final static int SIZE_GROUPS = 4;

    /**
     * Indexed by group 0 to 3; any other index throws ArrayIndexOutOfBoundsException.
     */
    public final static int[] BYTE_BUFFER_SIZES = new int[] { 8000, 8000, 2000, 2000 };
    public final static int[] CHAR_BUFFER_SIZES = new int[] { 4000, 4000, 200, 200 };

    /**
     * Slots start null, so the first request per group always allocates.
     */
    public final byte[][] byteBuffers = new byte[SIZE_GROUPS][];
    public final char[][] charBuffers = new char[SIZE_GROUPS][];

    public final byte[] obtainByteBuffer(int index)
    {
        int size = BYTE_BUFFER_SIZES[index];
        // A zero or negative table size becomes an empty array rather than a
        // NegativeArraySizeException.
        if (size <= 0) {
            size = 0 ;
        }
        byte[] buffer = byteBuffers[index];
        if (buffer == null || buffer.length < size) {
            buffer = new byte[size];
        } else {
            byteBuffers[index] = null;
        }
        return buffer;
    }

    public char[] obtainCharBuffer(int index, int minSize) {
        int size = CHAR_BUFFER_SIZES[index];
        // minSize can only raise the default, e.g. group 2 with minSize 500 asks for 500 instead
        // of 200.
        if (minSize > size) {
            size = minSize;
        }
        char[] buffer = charBuffers[index];
        if (buffer == null || buffer.length < size) {
            buffer = new char[size];
        } else {
            charBuffers[index] = null;
        }
        return buffer;
    }
}

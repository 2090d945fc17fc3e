package unnamed;

import com.google.protobuf.CodedInputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.List;
import java.util.RandomAccess;

/**
 * Byte array and hashing helpers.
 */
public final class ByteUtils {

    public static final Charset UTF_8 = Charset.forName("UTF-8");

    /** Shared empty byte array. */
    public static final byte[] EMPTY_BYTES;

    static {
        Charset.forName("ISO-8859-1");
        EMPTY_BYTES = new byte[0];
        ByteBuffer.wrap(EMPTY_BYTES);
        byte[] bytes = EMPTY_BYTES;
        CodedInputStream.newInstance(bytes, 0, bytes.length);
    }

    /**
     * Folds the bytes in the given range into the running hash {@code h},
     * the same way {@link String#hashCode} folds characters.
     */
    public static int hashCombine(int h, byte[] buf, int offset, int length) {
        // Bytes are signed, so 0xFF adds -1, and overflow wraps. Example: h=1 and bytes {2,3} give
        // 1*31+2=33, then 33*31+3=1026. A length of 0 returns h unchanged.
        for (int i = offset; i < offset + length; ++i) {
            h = (h * 31) + buf[i];
        }
        return h;
    }

    /**
     * Implements the finalization step of the {@code Boolean} hash function.
     *
     * @param v a boolean field.
     * @return the hashcode contribution of the boolean field.
     */
    public static int hashBoolean(boolean v) {
        return v ? 1231 : 1237;
    }

    /**
     * A list that supports fast random access.
     */
    public interface RandomAccessList<E> extends List<E>, RandomAccess {
    }

    public interface Marker {}
}

/*
 * Null-or-empty check for byte arrays, where a null array counts as empty.
 */
package unnamed;

public final class ByteArrays {

    static { new ByteArrays(); }

    public static boolean isNullOrEmpty(byte[] array) {
        return array == null || array.length == 0;
    }
}

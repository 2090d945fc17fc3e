// Stand-in for an internal of the AndroidX collection library (its ContainerHelpers is package-private, so no served class can be called): only the member that ArraySet calls.
package unnamed;

/**
 * Array helpers for the array-backed collections.
 */
public final class ArrayHelpers {
    private ArrayHelpers() {
    }

    /**
     * Binary search over the first {@code size} entries of the sorted {@code array}: the index of
     * {@code value}, or the bitwise complement of its insertion point when absent.
     */
    public static int binarySearch(int[] array, int size, int value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            int midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }
}

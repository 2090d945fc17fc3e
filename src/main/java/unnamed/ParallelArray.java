/*
 * Holds a count together with an int array and an Object array. concat joins the first count
 * entries of two instances into arrays sized exactly to the combined count. The default
 * constructor starts at count 0 with room for 8 entries.
 */
package unnamed;

import java.util.Arrays;

public final class ParallelArray {
    public static final ParallelArray EMPTY;

    static {
        EMPTY = new ParallelArray(0, new int[0], new Object[0], false);
    }

    public int count;
    public int[] ints;
    public Object[] objects;

    public ParallelArray() {
        this(0, new int[8], new Object[8], true);
    }

    public ParallelArray(int count, int[] ints, Object[] objects, boolean verifyGetOwned) {
        this.count = count;
        this.ints = ints;
        this.objects = objects;
    }

    public static ParallelArray concat(ParallelArray first, ParallelArray second) {
        int count = first.count + second.count;
        // copyOf truncates or zero-pads first's array to the combined length, then second's
        // entries fill the slots after first.count. Example: counts 2 and 3 give arrays of length
        // 5, with positions 2 to 4 taken from second.
        int[] ints = Arrays.copyOf(first.ints, count);
        System.arraycopy(second.ints, 0, ints, first.count, second.count);

        Object[] objects = Arrays.copyOf(first.objects, count);
        System.arraycopy(second.objects, 0, objects, first.count, second.count);

        return new ParallelArray(count, ints, objects, true);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (!(o instanceof ParallelArray)) return false;
        ParallelArray that = (ParallelArray) o;
        // Compares the whole backing arrays, not just the first count entries, so a default
        // instance with length-8 arrays and EMPTY are unequal even though both have count 0.
        return this.count == that.count
                && Arrays.equals(this.ints, that.ints)
                && Arrays.deepEquals(this.objects, that.objects);
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + count;
        result = 31 * result + Arrays.hashCode(ints);
        result = 31 * result + Arrays.deepHashCode(objects);
        return result;
    }

    public void compact() {
    }
}

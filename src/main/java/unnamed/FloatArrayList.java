/*
 * A growable List of primitive floats stored in an array plus a size count, with values boxed and
 * unboxed at the List method boundary. Array slots at or past size hold stale values and are never
 * read. Insertions grow the array to 1.5 times plus one when it is full, while addAll from another
 * FloatArrayList grows it to exactly the needed length. Structural changes call ensureIsMutable
 * first and most of them bump modCount. equals and hashCode use float bit patterns, while indexOf
 * and contains use ==.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

public final class FloatArrayList extends AbstractGuardedList implements ResizableList, PrimitiveList, RandomAccess {

    public float[] array;
    public int size;

    public FloatArrayList() {
        this.array = new float[10];
        this.size = 0;
    }

    /**
     * Adopts the given array without copying it, so the caller's later writes to it show through;
     * i must not exceed floats.length.
     */
    public FloatArrayList(float[] floats, int i) {
        this.array = floats;
        this.size = i;
    }

    public final void addFloat(float f) {
        ensureIsMutable();
        if (size == array.length) {
            // For example, a full array of capacity 10 grows to 10 * 3 / 2 + 1 = 16.
            int intermediate = (size * 3 / 2) + 1;
            float[] floats = new float[intermediate];
            System.arraycopy(array, 0, floats, 0, size);
            this.array = floats;
        }
        array[size++] = f;
    }

    public final String makeOutOfBoundsMessage(int i) {
        return new StringBuilder(35).append("Index:").append(i).append(", Size:").append(size).toString();
    }

    @Override
    public final void add(int i, Object obj) {
        // The cast comes before the mutability check, so a non-Float argument throws
        // ClassCastException even on an immutable list.
        float floatValue = (Float) obj;
        ensureIsMutable();
        // i == size is allowed and appends at the end.
        if (i < 0 || i > size) {
            throw new IndexOutOfBoundsException(makeOutOfBoundsMessage(i));
        }
        if (size < array.length) {
            // Shift everything over to make room
            System.arraycopy(array, i, array, i + 1, size - i);
        } else {
            // Grow to 1.5x the size plus one
            int newCapacity = (size * 3 / 2) + 1;
            float[] newFloats = new float[newCapacity];

            // Copy the first part directly
            System.arraycopy(array, 0, newFloats, 0, i);

            // Copy the rest shifted
            System.arraycopy(array, i, newFloats, i + 1, size - i);
            array = newFloats;
        }
        array[i] = floatValue;
        size++;
        modCount++;
    }

    @Override
    public final boolean add(Object obj) {
        addFloat(((Float) obj).floatValue());
        return true;
    }

    @Override
    public final boolean addAll(Collection collection) {
        ensureIsMutable();
        ByteUtil.requireNonNull(collection);
        // Other collection types fall back to the superclass implementation.
        if (!(collection instanceof FloatArrayList)) {
            return super.addAll(collection);
        }
        FloatArrayList floatArrayList = (FloatArrayList) collection;
        int i = floatArrayList.size;
        // An empty source returns false and leaves modCount unchanged.
        if (i == 0) {
            return false;
        }
        // Rejects a total size that would overflow int.
        if (Integer.MAX_VALUE - size < i) {
            throw new OutOfMemoryError();
        }
        int i2 = this.size + i;
        // Grows to exactly the combined size with no slack, so size 8 with capacity 10 plus 5 new
        // values gives capacity 13.
        if (i2 > this.array.length) {
            this.array = Arrays.copyOf(this.array, i2);
        }
        System.arraycopy(floatArrayList.array, 0, this.array, this.size, floatArrayList.size);
        this.size = i2;
        this.modCount++;
        return true;
    }

    @Override
    public final boolean contains(Object obj) {
        return indexOf(obj) != -1;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FloatArrayList)) {
            return super.equals(obj);
        }
        FloatArrayList floatArrayList = (FloatArrayList) obj;
        if (this.size != floatArrayList.size) {
            return false;
        }
        float[] fArr = floatArrayList.array;
        for (int i = 0; i < this.size; i++) {
            // Comparing bits makes NaN equal to NaN but 0.0f unequal to -0.0f, which keeps equals
            // consistent with hashCode.
            if (Float.floatToIntBits(this.array[i]) != Float.floatToIntBits(fArr[i])) {
                return false;
            }
        }
        return true;
    }

    public final void ensureIndexInRange(int i) {
        if (i < 0 || i >= size) {
            throw new IndexOutOfBoundsException(makeOutOfBoundsMessage(i));
        }
    }

    @Override
    public final Object get(int i) {
        ensureIndexInRange(i);
        return this.array[i];
    }

    @Override
    public final int hashCode() {
        int i = 1;
        for (int i2 = 0; i2 < this.size; i2++) {
            // This is the List.hashCode formula, since Float.hashCode is floatToIntBits.
            i = (i * 31) + Float.floatToIntBits(this.array[i2]);
        }
        return i;
    }

    @Override
    public final int indexOf(Object obj) {
        // Any non-Float, even a Double 1.0, is never found.
        if (!(obj instanceof Float)) {
            return -1;
        }
        float floatValue = (Float) obj;
        int size = this.size;
        for (int i = 0; i < size; i++) {
            // Using == means NaN is never found and -0.0f matches 0.0f, unlike equals.
            if (this.array[i] == floatValue) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final ResizableList mutableCopyWithCapacity(int i) {
        // The capacity must be at least size, and the copy's extra slots are zero-filled.
        if (i < this.size) {
            throw new IllegalArgumentException();
        }
        return new FloatArrayList(Arrays.copyOf(this.array, i), this.size);
    }

    @Override
    public final boolean remove(Object obj) {
        ensureIsMutable();
        for (int i = 0; i < this.size; i++) {
            // Float.equals compares bits, so this matches NaN where indexOf would not. A null obj
            // throws NullPointerException on the first element, and a list whose size is 0 returns
            // false without using obj.
            if (obj.equals(this.array[i])) {
                float[] fArr = this.array;
                System.arraycopy(fArr, i + 1, fArr, i, (this.size - i) - 1);
                this.size--;
                this.modCount++;
                return true;
            }
        }
        return false;
    }

    @Override
    public final Object remove(int i) {
        ensureIsMutable();
        ensureIndexInRange(i);
        float[] fArr = this.array;
        float f = fArr[i];
        int i2 = this.size;
        // Removing the last element needs no shift.
        if (i < i2 - 1) {
            System.arraycopy(fArr, i + 1, fArr, i, (i2 - i) - 1);
        }
        this.size--;
        this.modCount++;
        return Float.valueOf(f);
    }

    @Override
    public final void removeRange(int i, int i2) {
        ensureIsMutable();
        // Only the order of the indices is checked. For example, removeRange(1, 3) on size 5 moves
        // indices 3..4 to 1..2 and leaves size 3.
        if (i2 < i) {
            throw new IndexOutOfBoundsException("toIndex < fromIndex");
        }
        float[] fArr = this.array;
        System.arraycopy(fArr, i2, fArr, i, this.size - i2);
        this.size -= i2 - i;
        this.modCount++;
    }

    @Override
    public final Object set(int i, Object obj) {
        // Returns the previous value, and leaves modCount alone because the size does not change.
        float floatValue = (Float) obj;
        ensureIsMutable();
        ensureIndexInRange(i);
        float[] fArr = this.array;
        float f = fArr[i];
        fArr[i] = floatValue;
        return Float.valueOf(f);
    }

    @Override
    public final int size() {
        return this.size;
    }

    static {
        new FloatArrayList(new float[0], 0).isMutable = false;
    }
}

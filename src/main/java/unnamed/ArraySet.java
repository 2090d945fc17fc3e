/*
 * A hash set that stores its elements in two parallel arrays: hash codes kept in ascending order,
 * and the elements at matching positions. Lookup binary-searches the hashes and then runs equals
 * over the run of equal hashes. add inserts at the position that a failed lookup encodes and
 * shifts later entries right. removeAt shifts them left, and it moves to smaller arrays when the
 * set becomes sparse. Backing arrays of length 4 and 8 are pooled in two static free lists shared
 * by all instances, fed by recycle and drawn on by allocArrays under the ArraySet.class lock.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class ArraySet<E> implements Collection<E>, Set<E> {
    /**
     * Upper bound on how many arrays each of the two free lists may hold; recycle drops the arrays
     * once a list already has this many.
     */
    private static final int CACHE_SIZE = 10;
    /**
     * Head of the linked free list of cached length-4 arrays, where each cached array points to
     * the next through slot 0. It is shared by all instances and is read and written here only
     * inside blocks synchronized on ArraySet.class.
     */
    public static Object[] freeArrays4;
    public static int freeArrays4Count;
    public static Object[] freeArrays8;
    public static int freeArrals8Count;
    /**
     * Shared zero-length arrays for an empty set. Their length is 0, so the next add always takes
     * the grow path and never writes into them.
     */
    public static final int[] INT = new int[0];
    public static final Object[] OBJECT = new Object[0];
    /**
     * Hash codes in ascending order, parallel to mArray; only the first mSize slots hold entries.
     */
    public int[] mHashes;
    public Object[] mArray;
    public int mSize;
    /**
     * Created on the first iterator call and reused afterwards.
     */
    public MapCollections<E, E> mCollections;

    // Keeps arrays of size 4 and 8 for reuse, chained through slot 0 with the hashes in slot 1.
    public static void recycle(int[] ints, Object[] array, int keyLen) {
        if (ints.length == 8) {
            synchronized (ArraySet.class) {
                if (freeArrals8Count < CACHE_SIZE) {
                    array[0] = freeArrays8;
                    array[1] = ints;
                    // Clears the element slots from keyLen-1 down to 2 so that the cached array
                    // keeps no element references; slots 0 and 1 were just filled with the link
                    // and the hashes.
                    for (int i = keyLen - 1; i >= 2; i--) {
                        array[i] = null;
                    }
                    freeArrays8 = array;
                    freeArrals8Count++;
                }
            }
        } else if (ints.length == 4) {
            synchronized (ArraySet.class) {
                if (freeArrays4Count < CACHE_SIZE) {
                    array[0] = freeArrays4;
                    array[1] = ints;
                    for (int i = keyLen - 1; i >= 2; i--) {
                        array[i] = null;
                    }
                    freeArrays4 = array;
                    freeArrays4Count++;
                }
            }
        }
    }

    public ArraySet() {
        this.mHashes = INT;
        this.mArray = OBJECT;
        this.mSize = 0;
    }

    /**
     * Binary-searches the sorted hashes, then tests equals at the hit and across the run of equal
     * hashes in both directions, because distinct keys may share a hash. When the key is absent it
     * returns ~end, where end is just past the run, so add puts the key at the end of the run and
     * the hashes stay sorted. Example: hashes [3,5,5,9] and an absent key with hash 5 stop the
     * scan at end 3, and the result is ~3 = -4.
     */
    public final int indexOf(Object key, int hash) {
        int N = this.mSize;
        if (N == 0) {
            return -1;
        }
        int index = ArrayHelpers.binarySearch(this.mHashes, N, hash);
        // A negative search result is passed on unchanged; add treats it as the complement of the
        // insertion point.
        if (index < 0) {
            return index;
        }
        if (key.equals(this.mArray[index])) {
            return index;
        }
        int end = index + 1;
        while (end < N && this.mHashes[end] == hash) {
            if (key.equals(this.mArray[end])) {
                return end;
            }
            end++;
        }
        for (int i = index - 1; i >= 0 && this.mHashes[i] == hash; i--) {
            if (key.equals(this.mArray[i])) {
                return i;
            }
        }
        return ~end;
    }

    /**
     * Same search as indexOf(Object, int), but for the null element, which is stored with hash 0
     * and matched by identity instead of equals.
     */
    public final int indexOfNull() {
        int N = this.mSize;
        if (N == 0) {
            return -1;
        }
        int index = ArrayHelpers.binarySearch(this.mHashes, N, 0);
        if (index < 0) {
            return index;
        }
        if (this.mArray[index] == null) {
            return index;
        }
        int end = index + 1;
        while (end < N && this.mHashes[end] == 0) {
            if (this.mArray[end] == null) {
                return end;
            }
            end++;
        }
        for (int i = index - 1; i >= 0 && this.mHashes[i] == 0; i--) {
            if (this.mArray[i] == null) {
                return i;
            }
        }
        return ~end;
    }

    /**
     * For size 4 or 8 with a non-empty matching free list, the cached array becomes mArray, its
     * slot 1 becomes mHashes and its slot 0 becomes the new list head. Both slots are cleared
     * before the array is used. Any other size, or an empty list, gets fresh arrays.
     */
    public final void allocArrays(int size) {
        if (size == 8) {
            synchronized (ArraySet.class) {
                if (freeArrays8 != null) {
                    Object[] array = freeArrays8;
                    this.mArray = array;
                    freeArrays8 = (Object[]) array[0];
                    this.mHashes = (int[]) array[1];
                    array[1] = null;
                    array[0] = null;
                    freeArrals8Count--;
                    return;
                }
            }
        } else if (size == 4) {
            synchronized (ArraySet.class) {
                if (freeArrays4 != null) {
                    Object[] array2 = freeArrays4;
                    this.mArray = array2;
                    freeArrays4 = (Object[]) array2[0];
                    this.mHashes = (int[]) array2[1];
                    array2[1] = null;
                    array2[0] = null;
                    freeArrays4Count--;
                    return;
                }
            }
        }
        this.mHashes = new int[size];
        this.mArray = new Object[size];
    }

    @Override // java.util.Collection, java.util.Set
    public boolean add(E value) {
        int hash;
        int index;
        if (value == null) {
            hash = 0;
            index = indexOfNull();
        } else {
            hash = value.hashCode();
            index = indexOf(value, hash);
        }
        if (index >= 0) {
            return false;
        }
        // Turns the encoded miss back into the insertion position.
        int index2 = ~index;
        int size = this.mSize;
        // Grows when full: to 4 below 4 elements, to 8 from 4 to 7 elements, and by half again
        // from 8 on, e.g. 8 to 12 and 12 to 18. The old contents are copied across, and the old
        // arrays are then offered to the free lists.
        if (size >= this.mHashes.length) {
            int n = 4;
            if (size >= 8) {
                n = size + (size >> 1);
            } else if (size >= 4) {
                n = 8;
            }
            int[] ohashes = this.mHashes;
            Object[] oarray = this.mArray;
            allocArrays(n);
            int[] hashes = this.mHashes;
            if (hashes.length > 0) {
                System.arraycopy(ohashes, 0, hashes, 0, ohashes.length);
                System.arraycopy(oarray, 0, this.mArray, 0, oarray.length);
            }
            recycle(ohashes, oarray, this.mSize);
        }
        int count = this.mSize;
        // Opens a gap at index2 by shifting the tail one slot right in both arrays, so the arrays
        // stay parallel.
        if (index2 < count) {
            int[] hashes = this.mHashes;
            System.arraycopy(hashes, index2, hashes, index2 + 1, count - index2);
            Object[] array = this.mArray;
            System.arraycopy(array, index2, array, index2 + 1, this.mSize - index2);
        }
        this.mHashes[index2] = hash;
        this.mArray[index2] = value;
        this.mSize++;
        return true;
    }

    @Override // java.util.Collection, java.util.Set
    public void clear() {
        int size = this.mSize;
        if (size != 0) {
            // Hands the arrays to the free lists before switching to the shared empty arrays; an
            // empty set is left as it is.
            recycle(this.mHashes, this.mArray, size);
            this.mHashes = INT;
            this.mArray = OBJECT;
            this.mSize = 0;
        }
    }

    @Override // java.util.Collection, java.util.Set
    public boolean contains(Object key) {
        return indexOf(key) >= 0;
    }

    @Override // java.util.Collection, java.util.Set
    public boolean isEmpty() {
        return this.mSize <= 0;
    }

    @Override // java.util.Collection, java.util.Set, java.lang.Iterable, java.lang.Iterable
    public Iterator<E> iterator() {
        // Builds the collections view and its key set once, then reuses both for every later
        // iterator.
        if (this.mCollections == null) {
            this.mCollections = new RefListBacking(this);
        }
        MapCollections<E, E> collections = this.mCollections;
        if (collections.mKeySet == null) {
            collections.mKeySet = collections.new KeySet();
        }
        return collections.mKeySet.iterator();
    }

    @Override // java.util.Collection, java.util.Set
    public boolean remove(Object object) {
        int index = indexOf(object);
        if (index < 0) {
            return false;
        }
        removeAt(index);
        return true;
    }

    @Override // java.util.Collection, java.util.Set
    public boolean retainAll(Collection<?> collection) {
        boolean changed = false;
        // Walks backwards so that the left shift done by removeAt only moves elements already
        // visited, and none is skipped.
        for (int i = this.mSize - 1; i >= 0; i--) {
            if (!collection.contains(this.mArray[i])) {
                removeAt(i);
                changed = true;
            }
        }
        return changed;
    }

    @Override // java.util.Collection, java.util.Set
    public int size() {
        return this.mSize;
    }

    @Override // java.util.Collection, java.util.Set
    public Object[] toArray() {
        int size = this.mSize;
        Object[] result = new Object[size];
        System.arraycopy(this.mArray, 0, result, 0, size);
        return result;
    }

    @Override // java.lang.Object
    public String toString() {
        if (isEmpty()) {
            return "{}";
        }
        StringBuilder builder = new StringBuilder(this.mSize * 14);
        builder.append('{');
        for (int i = 0; i < this.mSize; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            Object value = this.mArray[i];
            if (value != this) {
                builder.append(value);
            } else {
                builder.append("(this Set)");
            }
        }
        builder.append('}');
        return builder.toString();
    }

    @Override // java.util.Collection, java.util.Set
    public <T> T[] toArray(T[] array) {
        // A too-small array is replaced by a new one of the same component type, created
        // reflectively; if the array has room to spare, the slot after the last element is set to
        // null.
        if (array.length < this.mSize) {
            array = (T[]) ((Object[]) Array.newInstance(array.getClass().getComponentType(), this.mSize));
        }
        System.arraycopy(this.mArray, 0, array, 0, this.mSize);
        int length = array.length;
        int size = this.mSize;
        if (length > size) {
            array[size] = null;
        }
        return array;
    }

    @Override // java.lang.Object
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Equal to any Set of the same size that contains every element. A NullPointerException or
        // ClassCastException from the other set's contains counts as not equal.
        if (object instanceof Set) {
            Set<?> set = (Set<?>) object;
            if (this.mSize != set.size()) {
                return false;
            }
            try {
                for (int i = 0; i < this.mSize; i++) {
                    if (!set.contains(this.mArray[i])) {
                        return false;
                    }
                }
                return true;
            } catch (NullPointerException | ClassCastException e) {
                return false;
            }
        }
        return false;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Sums the stored hash codes, which equals the sum of the element hashCodes with null
        // counting as 0, as the Set contract requires.
        int[] hashes = this.mHashes;
        int result = 0;
        int i = 0;
        int v = this.mSize;
        while (i < v) {
            result += hashes[i];
            i++;
        }
        return result;
    }

    @Override // java.util.Collection, java.util.Set
    public boolean containsAll(Collection<?> collection) {
        for (Object o : collection) {
            if (!contains(o)) {
                return false;
            }
        }
        return true;
    }

    @Override // java.util.Collection, java.util.Set
    public boolean addAll(Collection<? extends E> collection) {
        // Reserves room for every incoming element up front so the adds below do not grow step by
        // step; with duplicates the arrays end up larger than needed.
        int N = this.mSize + collection.size();
        int[] hashes = this.mHashes;
        boolean added = false;
        if (hashes.length < N) {
            int[] ohashes = hashes;
            Object[] oarray = this.mArray;
            allocArrays(N);
            int size = this.mSize;
            if (size > 0) {
                System.arraycopy(ohashes, 0, this.mHashes, 0, size);
                System.arraycopy(oarray, 0, this.mArray, 0, this.mSize);
            }
            recycle(ohashes, oarray, this.mSize);
        }
        for (E elem : collection) {
            added |= add(elem);
        }
        return added;
    }

    @Override // java.util.Collection, java.util.Set
    public boolean removeAll(Collection<?> collection) {
        boolean removed = false;
        for (Object o : collection) {
            int index = indexOf(o);
            if (index >= 0) {
                removeAt(index);
                removed |= true;
            }
        }
        return removed;
    }

    /**
     * Removing the only element returns the arrays to the free lists and resets to the shared
     * empty arrays. Otherwise entries shift left in place. The exception is arrays longer than 8
     * that are less than a third used: those are copied into smaller arrays.
     */
    public E removeAt(int index) {
        Object old = this.mArray[index];
        int size = this.mSize;
        if (size <= 1) {
            recycle(this.mHashes, this.mArray, size);
            this.mHashes = INT;
            this.mArray = OBJECT;
            this.mSize = 0;
        } else {
            int[] hashes = this.mHashes;
            if (hashes.length <= 8 || size >= hashes.length / 3) {
                this.mSize--;
                int newSize = this.mSize;
                if (index < newSize) {
                    int[] currentHashes = this.mHashes;
                    System.arraycopy(currentHashes, index + 1, currentHashes, index, newSize - index);
                    Object[] array = this.mArray;
                    System.arraycopy(array, index + 1, array, index, this.mSize - index);
                }
                // Clears the vacated last slot so the removed reference is not kept.
                this.mArray[this.mSize] = null;
            } else {
                // Example: capacity 36 holding 10 is below a third (12), so the new length is 10 +
                // 5 = 15; capacity 30 holding 5 gets 8.
                int n = 8;
                if (size > 8) {
                    n = size + (size >> 1);
                }
                int[] ohashes = this.mHashes;
                Object[] oarray = this.mArray;
                allocArrays(n);
                this.mSize--;
                // Copies the part before index and the part after it separately, closing the gap
                // while moving into the new arrays.
                if (index > 0) {
                    System.arraycopy(ohashes, 0, this.mHashes, 0, index);
                    System.arraycopy(oarray, 0, this.mArray, 0, index);
                }
                int newSize = this.mSize;
                if (index < newSize) {
                    System.arraycopy(ohashes, index + 1, this.mHashes, index, newSize - index);
                    System.arraycopy(oarray, index + 1, this.mArray, index, this.mSize - index);
                }
            }
        }
        return (E) old;
    }

    /**
     * Sends null to indexOfNull, since null cannot be hashed or compared with equals.
     */
    public int indexOf(Object key) {
        if (key == null) {
            return indexOfNull();
        }
        return indexOf(key, key.hashCode());
    }
}

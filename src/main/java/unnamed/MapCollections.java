/*
 * Provides live map views (key set, values and entry set) over storage that subclasses expose by
 * index. elementAt takes column 0 for the key and 1 for the value, and subclasses also supply
 * lookup, removal and size primitives. Every view method calls back into the enclosing instance,
 * so reads and removals act directly on the underlying data. Iterators walk indices up to the size
 * seen when they were made and step back after a removal so that no entry is skipped. Static
 * helpers supply set equality and key retention for any Map.
 */
package unnamed;

import com.google.common.base.Objects;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

public abstract class MapCollections<K, V> {
    /**
     * Cached view objects; getKeySet creates mKeySet on first use and returns the same object
     * after that.
     */
    public Values mValues;
    public EntrySet mEntrySet;
    public KeySet mKeySet;

    /**
     * Return the data as a Map
     *
     * @return Map
     */
    public abstract Map<K, V> getMap();

    /**
     * Return the key or the value at an index
     *
     * @param index the index
     * @param offset 0 for the key, 1 for the value
     * @return the Object
     */
    public abstract Object elementAt(int index, int offset);

    /**
     * Set the value at an index
     *
     * @param index the index
     * @param value the value
     * @return the previous value
     */
    public abstract V setValueAt(int index, V value);

    /**
     * Return the number of entries
     *
     * @return int
     */
    public abstract int getSize();

    /**
     * Put a key and its value
     *
     * @param key the key
     * @param value the value
     */
    public abstract void putEntry(K key, V value);

    /**
     * Clear all the data
     */
    public abstract void clearAll();

    /**
     * Return the index of a key
     *
     * @param key the key
     * @return the int value
     */
    public abstract int indexOfKey(Object key);

    /**
     * Return the index of a value
     *
     * @param value the value
     * @return the int value
     */
    public abstract int indexOfValue(Object value);

    /**
     * Remove the entry at an index
     *
     * @param index the index
     */
    public abstract void removeAt(int index);

    /**
     * Walks one column by index, 0 for the key set view and 1 for the values view.
     */
    final class ArrayIterator<T> implements Iterator<T> {
        /**
         * True only between next and a single remove, so calling remove before next, or twice in a
         * row, throws IllegalStateException.
         */
        public boolean canRemove = false;
        /**
         * Size taken at construction; only this iterator's own remove lowers it, so changes made
         * elsewhere during iteration are not tracked.
         */
        public int end;
        public int index;
        public final int column;

        public ArrayIterator(int i) {
            column = i;
            end = getSize();
        }

        @Override // java.util.Iterator
        public boolean hasNext() {
            return index < end;
        }

        @Override // java.util.Iterator
        public T next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            Object element = elementAt(index, column);
            index++;
            canRemove = true;
            return (T) element;
        }

        @Override // java.util.Iterator
        public void remove() {
            if (!canRemove) {
                throw new IllegalStateException();
            }
            // Steps index and end back before removeAt, so the next call rereads this index, where
            // the following entry is expected. For example, with size 3 after one next, index is 1
            // and end is 3; remove gives index 0, end 2 and removeAt(0).
            index--;
            end--;
            canRemove = false;
            MapCollections.this.removeAt(index);
        }
    }

    /**
     * A single object serves as the iterator and as every Map.Entry it returns. mIndex starts at
     * -1 so the first next lands on 0, and mEnd is the last valid index.
     */
    final class MapIterator implements Iterator<Map.Entry<K, V>>, Map.Entry<K, V> {
        public int mEnd = getSize() - 1;
        public boolean mEntryValid = false;
        public int mIndex = -1;

        public MapIterator() {
        }

        @Override // java.util.Map.Entry
        public K getKey() {
            // mEntryValid is false before the first next and after remove, so the entry accessors
            // throw instead of reading the wrong index.
            if (mEntryValid) {
                return (K) MapCollections.this.elementAt(mIndex, 0);
            }
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        }

        @Override // java.util.Map.Entry
        public V getValue() {
            if (mEntryValid) {
                return (V) MapCollections.this.elementAt(mIndex, 1);
            }
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        }

        @Override // java.util.Map.Entry
        public V setValue(V v) {
            if (mEntryValid) {
                // Writes straight through to the storage at the current index and returns the
                // previous value.
                return (V) MapCollections.this.setValueAt(mIndex, v);
            }
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        }

        @Override // java.util.Iterator
        public boolean hasNext() {
            return mIndex < mEnd;
        }

        @Override // java.util.Iterator
        public Map.Entry<K, V> next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            mIndex++;
            mEntryValid = true;
            return this;
        }

        @Override // java.util.Iterator
        public void remove() {
            if (!mEntryValid) {
                throw new IllegalStateException();
            }
            // Removes first, then steps mIndex and mEnd back so the next call lands on the same
            // index. For example, removing at index 2 of 5 leaves mIndex at 1 and mEnd at 3.
            MapCollections.this.removeAt(mIndex);
            mIndex--;
            mEnd--;
            mEntryValid = false;
        }

        @Override // java.util.Map.Entry
        public boolean equals(Object o) {
            if (!mEntryValid) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            }
            if (!(o instanceof Map.Entry)) {
                return false;
            }
            Map.Entry entry = (Map.Entry) o;
            // Uses null-safe equality on both key and value at the current index, so it equals any
            // Map.Entry that holds the same pair.
            return Objects.equal(entry.getKey(), MapCollections.this.elementAt(mIndex, 0)) && Objects.equal(entry.getValue(), MapCollections.this.elementAt(mIndex, 1));
        }

        @Override // java.util.Map.Entry
        public int hashCode() {
            if (!mEntryValid) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            }
            Object key = MapCollections.this.elementAt(mIndex, 0);
            Object value = MapCollections.this.elementAt(mIndex, 1);
            // Follows the Map.Entry hash rule: the key hash XOR the value hash, with null counted
            // as 0.
            return (key == null ? 0 : key.hashCode()) ^ (value != null ? value.hashCode() : 0);
        }

        @Override // java.lang.Object
        public String toString() {
            if (!mEntryValid) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            }
            StringBuilder sb = new StringBuilder();
            sb.append(MapCollections.this.elementAt(mIndex, 0));
            sb.append("=");
            sb.append(MapCollections.this.elementAt(mIndex, 1));
            return sb.toString();
        }
    }

    /**
     * Entry view. Adding single entries and removing through the set are unsupported, but addAll
     * stores each entry with putEntry.
     */
    final class EntrySet implements Set<Map.Entry<K, V>> {
        public EntrySet() {
        }

        @Override // java.util.Set, java.util.Collection
        public boolean add(Map.Entry<K, V> entry) {
            throw new UnsupportedOperationException();
        }

        @Override // java.util.Set, java.util.Collection
        public boolean addAll(Collection<? extends Map.Entry<K, V>> collection) {
            // A change is judged only by comparing the size before and after, not by what putEntry
            // did to entries whose keys were already present.
            int oldSize = getSize();
            for (Map.Entry<K, V> entry : collection) {
                MapCollections.this.putEntry(entry.getKey(), entry.getValue());
            }
            return oldSize != getSize();
        }

        @Override // java.util.Set, java.util.Collection
        public void clear() {
            MapCollections.this.clearAll();
        }

        @Override // java.util.Set, java.util.Collection
        public boolean contains(Object o) {
            if (!(o instanceof Map.Entry)) {
                return false;
            }
            Map.Entry entry = (Map.Entry) o;
            // An entry is contained only if its key is found and the stored value equals its
            // value, with nulls compared safely.
            int index = MapCollections.this.indexOfKey(entry.getKey());
            if (index < 0) {
                return false;
            }
            return Objects.equal(MapCollections.this.elementAt(index, 1), entry.getValue());
        }

        @Override // java.util.Set, java.util.Collection
        public boolean containsAll(Collection<?> collection) {
            Iterator<?> it = collection.iterator();
            while (it.hasNext()) {
                if (!contains(it.next())) {
                    return false;
                }
            }
            return true;
        }

        @Override // java.util.Set, java.util.Collection
        public boolean equals(Object obj) {
            return MapCollections.setEquals(this, obj);
        }

        @Override // java.util.Set, java.util.Collection
        public int hashCode() {
            // Sums key-hash XOR value-hash over every entry, walking from the last index down,
            // which gives the Set hash of the entries. For example, two entries hashing to 5 and 3
            // give 8.
            int i = getSize();
            int hash = 0;
            while (true) {
                i--;
                if (i < 0) {
                    return hash;
                }
                Object key = MapCollections.this.elementAt(i, 0);
                Object value = MapCollections.this.elementAt(i, 1);
                hash += (value == null ? 0 : value.hashCode()) ^ (key == null ? 0 : key.hashCode());
            }
        }

        @Override // java.util.Set, java.util.Collection
        public boolean isEmpty() {
            return getSize() == 0;
        }

        @Override // java.util.Set, java.util.Collection, java.lang.Iterable
        public Iterator<Map.Entry<K, V>> iterator() {
            return new MapIterator();
        }

        @Override // java.util.Set, java.util.Collection
        public boolean remove(Object o) {
            throw new UnsupportedOperationException();
        }

        @Override // java.util.Set, java.util.Collection
        public boolean removeAll(Collection<?> collection) {
            throw new UnsupportedOperationException();
        }

        @Override // java.util.Set, java.util.Collection
        public boolean retainAll(Collection<?> collection) {
            throw new UnsupportedOperationException();
        }

        @Override // java.util.Set, java.util.Collection
        public int size() {
            return getSize();
        }

        @Override // java.util.Set, java.util.Collection
        public Object[] toArray() {
            throw new UnsupportedOperationException();
        }

        @Override // java.util.Set, java.util.Collection
        public <T> T[] toArray(T[] array) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Populate a final array
     *
     * @param offset offset
     * @return Object[]
     */
    public Object[] toObjectArray(int offset) {
        // Copies one column (0 for keys, 1 for values) into a new array with exactly getSize()
        // slots.
        int iSize3 = getSize();
        Object[] objArr = new Object[iSize3];
        for (int i = 0; i < iSize3; i++) {
            objArr[i] = elementAt(i, offset);
        }
        return objArr;
    }

    /**
     * Populate a final array
     *
     * @param typedArray the array
     * @param offset offset
     * @return T[]
     */
    public <T> T[] toTypedArray(T[] typedArray, int offset) {
        int iSize3 = getSize();
        // An array that is too small is replaced by a new one of the same component type. A larger
        // array gets null just after the last element: size 2 in an array of length 5 fills slots
        // 0 and 1, nulls slot 2 and leaves 3 and 4 untouched.
        if (typedArray.length < iSize3) {
            typedArray = (T[]) Array.newInstance(typedArray.getClass().getComponentType(), iSize3);
        }
        for (int i = 0; i < iSize3; i++) {
            typedArray[i] = (T) elementAt(i, offset);
        }
        if (typedArray.length > iSize3) {
            typedArray[iSize3] = null;
        }
        return typedArray;
    }

    public static <T> boolean setEquals(Set<T> s, Object object) {
        // The same object is equal at once. Otherwise equal sizes and containsAll are both
        // required, and a NullPointerException or ClassCastException thrown during the check
        // counts as not equal.
        if (s == object) {
            return true;
        }
        if (object instanceof Set) {
            Set set = (Set) object;
            try {
                if (s.size() != set.size() || !s.containsAll(set)) {
                    return false;
                }
                return true;
            } catch (NullPointerException | ClassCastException unused) {
                return false;
            }
        }
        return false;
    }

    public static <K, V> boolean retainMapKeys(Map<K, V> map, Collection<?> collection) {
        // Removes, through the key set iterator, each key the collection lacks, and reports true
        // only if the map's size dropped.
        int size = map.size();
        Iterator<K> it = map.keySet().iterator();
        while (it.hasNext()) {
            if (!collection.contains(it.next())) {
                it.remove();
            }
        }
        return size != map.size();
    }

    final class KeySet implements Set<K> {
        public KeySet() {
        }

        @Override // java.util.Set, java.util.Collection
        public boolean add(K k) {
            throw new UnsupportedOperationException();
        }

        @Override // java.util.Set, java.util.Collection
        public boolean addAll(Collection<? extends K> collection) {
            throw new UnsupportedOperationException();
        }

        @Override // java.util.Set, java.util.Collection
        public void clear() {
            MapCollections.this.clearAll();
        }

        @Override // java.util.Set, java.util.Collection
        public boolean contains(Object o) {
            // Membership rests only on indexOfKey giving a non-negative index.
            return MapCollections.this.indexOfKey(o) >= 0;
        }

        @Override // java.util.Set, java.util.Collection
        public boolean containsAll(Collection<?> collection) {
            // Checks go through getMap().containsKey and not through indexOfKey.
            Map<K, V> map = MapCollections.this.getMap();
            for (Object o : collection) {
                if (!map.containsKey(o)) {
                    return false;
                }
            }
            return true;
        }

        @Override // java.util.Set, java.util.Collection
        public boolean equals(Object obj) {
            return MapCollections.setEquals(this, obj);
        }

        @Override // java.util.Set, java.util.Collection
        public int hashCode() {
            // Sum of the key hashes with null counted as 0, which matches the Set hash rule for
            // the keys.
            int i = getSize();
            int hash = 0;
            while (true) {
                i--;
                if (i < 0) {
                    return hash;
                }
                Object key = MapCollections.this.elementAt(i, 0);
                hash += key == null ? 0 : key.hashCode();
            }
        }

        @Override // java.util.Set, java.util.Collection
        public boolean isEmpty() {
            return getSize() == 0;
        }

        @Override // java.util.Set, java.util.Collection, java.lang.Iterable
        public Iterator<K> iterator() {
            return new ArrayIterator<>(0);
        }

        @Override // java.util.Set, java.util.Collection
        public boolean remove(Object o) {
            int index = MapCollections.this.indexOfKey(o);
            if (index >= 0) {
                MapCollections.this.removeAt(index);
                return true;
            }
            return false;
        }

        @Override // java.util.Set, java.util.Collection
        public boolean removeAll(Collection<?> collection) {
            // Removes each listed key from the map returned by getMap and reports whether the size
            // changed; keys that are not present are ignored.
            Map<K, V> map = MapCollections.this.getMap();
            int size = map.size();
            for (Object o : collection) {
                map.remove(o);
            }
            return size != map.size();
        }

        @Override // java.util.Set, java.util.Collection
        public boolean retainAll(Collection<?> collection) {
            return MapCollections.retainMapKeys(MapCollections.this.getMap(), collection);
        }

        @Override // java.util.Set, java.util.Collection
        public int size() {
            return getSize();
        }

        @Override // java.util.Set, java.util.Collection
        public Object[] toArray() {
            return MapCollections.this.toObjectArray(0);
        }

        @Override // java.util.Set, java.util.Collection
        public <T> T[] toArray(T[] array) {
            return (T[]) MapCollections.this.toTypedArray(array, 0);
        }
    }

    public Set<K> getKeySet() {
        // Created lazily and cached, so repeated calls return the same live view.
        if (this.mKeySet == null) {
            this.mKeySet = new KeySet();
        }
        return this.mKeySet;
    }

    /**
     * Values view; membership is decided by indexOfValue.
     */
    final class Values implements Collection<V> {
        public Values() {
        }

        @Override // java.util.Collection
        public boolean add(V v) {
            throw new UnsupportedOperationException();
        }

        @Override // java.util.Collection
        public boolean addAll(Collection<? extends V> collection) {
            throw new UnsupportedOperationException();
        }

        @Override // java.util.Collection
        public void clear() {
            MapCollections.this.clearAll();
        }

        @Override // java.util.Collection
        public boolean contains(Object o) {
            return MapCollections.this.indexOfValue(o) >= 0;
        }

        @Override // java.util.Collection
        public boolean containsAll(Collection<?> collection) {
            Iterator<?> it = collection.iterator();
            while (it.hasNext()) {
                if (!contains(it.next())) {
                    return false;
                }
            }
            return true;
        }

        @Override // java.util.Collection
        public boolean isEmpty() {
            return getSize() == 0;
        }

        @Override // java.util.Collection, java.lang.Iterable
        public Iterator<V> iterator() {
            return new ArrayIterator<>(1);
        }

        @Override // java.util.Collection
        public boolean remove(Object o) {
            // Removes only the single entry at the index indexOfValue reports, even when several
            // entries share that value.
            int index = MapCollections.this.indexOfValue(o);
            if (index >= 0) {
                MapCollections.this.removeAt(index);
                return true;
            }
            return false;
        }

        @Override // java.util.Collection
        public boolean removeAll(Collection<?> collection) {
            int size = getSize();
            int i = 0;
            boolean z = false;
            int i2 = size;
            // i2 tracks the current size. After a removal, i and i2 both step back, so the entry
            // now at slot i is checked next. For example, values [a, a, b] with {a} removed: i=0
            // removes, i comes back to 0, finds the second a, and leaves [b].
            while (i < i2) {
                if (collection.contains(MapCollections.this.elementAt(i, 1))) {
                    MapCollections.this.removeAt(i);
                    i--;
                    i2--;
                    z = true;
                }
                i++;
            }
            return z;
        }

        @Override // java.util.Collection
        public boolean retainAll(Collection<?> collection) {
            int size = getSize();
            int i = 0;
            boolean z = false;
            int i2 = size;
            while (i < i2) {
                // Same index walk as removeAll, but it removes the values that the collection
                // lacks.
                if (!collection.contains(MapCollections.this.elementAt(i, 1))) {
                    MapCollections.this.removeAt(i);
                    i--;
                    i2--;
                    z = true;
                }
                i++;
            }
            return z;
        }

        @Override // java.util.Collection
        public int size() {
            return getSize();
        }

        @Override // java.util.Collection
        public Object[] toArray() {
            return MapCollections.this.toObjectArray(1);
        }

        @Override // java.util.Collection
        public <T> T[] toArray(T[] array) {
            return (T[]) MapCollections.this.toTypedArray(array, 1);
        }
    }
}

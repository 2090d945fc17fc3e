/*
 * Map for Comparable keys. It keeps up to maxArraySize entries in a sorted list searched by binary
 * search, and places larger keys in a TreeMap overflow. Iteration yields the array in key order,
 * then the overflow in key order. put evicts the array's last entry into the overflow when the
 * array is full, and removing an array entry pulls the smallest overflow entry back in, so array
 * keys stay below overflow keys. Both stores start as shared empty collections and are replaced on
 * first write. After makeImmutable, put, remove, clear, iterator removal and Entry.setValue throw
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class SortedArrayMap<K extends Comparable<K>, V> extends AbstractMap<K, V> {
    /**
     * Cap on array entries. A key whose insertion point is at or beyond this index goes to the
     * overflow.
     */
    public final int maxArraySize;
    public List<Entry> arrayEntries;
    public Map<K, V> overflow;
    /**
     * Created by the first entrySet call and reused afterwards. The view keeps no state of its own
     * and reads through to the map.
     */
    public volatile EntrySet entrySet;
    public boolean immutable;

    @SuppressWarnings("unchecked")
    public static <FieldDescriptorType extends Fields.Descriptor<FieldDescriptorType>>
    SortedArrayMap<FieldDescriptorType, Object> create(int arraySize) {
        return new ImmutableExtensionMap(arraySize);
    }

    public SortedArrayMap(int maxArraySize) {
        this.maxArraySize = maxArraySize;
        // Shared empty placeholders avoid allocating storage for maps that are never written. put
        // and ensureOverflow swap in an ArrayList and a TreeMap.
        this.arrayEntries = Collections.emptyList();
        this.overflow = Collections.emptyMap();
    }

    public final void checkMutable() {
        if (this.immutable) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Returns the key's index, or -(insertionPoint + 1) when the key is absent. The last entry is
     * checked first, so keys added in ascending order cost one compare. For example, with keys [2,
     * 5, 9], searching 12 returns -(2 + 2) = -4, which means insertion point 3.
     */
    public final int binarySearch(K key) {
        int low = 0;
        int high = this.arrayEntries.size() - 1;
        if (high >= 0) {
            final int cmp = key.compareTo(this.arrayEntries.get(high).key);
            if (cmp > 0) {
                return -(high + 2);
            } else if (cmp == 0) {
                return high;
            }
        }
        while (low <= high) {
            int mid = (low + high) / 2;
            final int cmp = key.compareTo(this.arrayEntries.get(mid).key);
            if (cmp < 0) {
                high = mid - 1;
            } else if (cmp > 0) {
                low = mid + 1;
            } else {
                return mid;
            }
        }
        // For example, with keys [2, 5, 9] and key 4: 4 < 9, mid 1 gives 4 < 5 so high = 0, mid 0
        // gives 4 > 2 so low = 1, and the result is -2, which means insertion point 1.
        return -(low + 1);
    }

    public int getArrayEntryCount() {
        return this.arrayEntries.size();
    }

    public Map.Entry<K, V> getArrayEntry(int index) {
        return this.arrayEntries.get(index);
    }

    @SuppressWarnings("unchecked")
    public Iterable<Map.Entry<K, V>> overflowEntries() {
        // Returns the shared EMPTY_ITERABLE rather than asking an empty overflow for an entry set.
        return this.overflow.isEmpty() ? (Iterable<Map.Entry<K, V>>) (Iterable) EmptyHolder.EMPTY_ITERABLE
                : this.overflow.entrySet();
    }

    @SuppressWarnings("unchecked")
    public final SortedMap<K, V> ensureOverflow() {
        this.checkMutable();
        // The first write replaces the shared empty map with a TreeMap. The SortedMap cast relies
        // on this, because once the map is immutable checkMutable throws before the cast is
        // reached.
        if (this.overflow.isEmpty() && !(this.overflow instanceof TreeMap)) {
            this.overflow = new TreeMap<K, V>();
        }
        return (SortedMap<K, V>) this.overflow;
    }

    public void makeImmutable() {
        if (!this.immutable) {
            // An empty overflow becomes the shared empty map. Otherwise the TreeMap is wrapped in
            // an unmodifiable view.
            this.overflow = (this.overflow.isEmpty())
                    ? Collections.<K, V>emptyMap()
                    : Collections.<K, V>unmodifiableMap(this.overflow);
            this.immutable = true;
        }
    }

    @Override
    public void clear() {
        this.checkMutable();
        // Skips clearing stores that are already empty, which leaves the shared placeholders
        // untouched.
        if (!this.arrayEntries.isEmpty()) {
            this.arrayEntries.clear();
        }
        if (!this.overflow.isEmpty()) {
            this.overflow.clear();
        }
    }

    @Override
    public boolean containsKey(Object key) {
        @SuppressWarnings("unchecked") K k = (K) key;
        // The array is searched first, and the overflow is consulted only when that search misses.
        return this.binarySearch(k) >= 0 || this.overflow.containsKey(k);
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        if (this.entrySet == null) {
            this.entrySet = new EntrySet();
        }
        return this.entrySet;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SortedArrayMap)) {
            // Any other Map is compared by AbstractMap's entry-by-entry rule.
            return super.equals(o);
        }

        SortedArrayMap<K, V> other = (SortedArrayMap<K, V>) o;
        int size = size();
        if (size != other.size()) {
            return false;
        }

        // When both maps split their entries the same way, array entries are compared pairwise in
        // order. A different split falls back to comparing entry sets.
        int thisArraySize = getArrayEntryCount();
        int otherArraySize = other.getArrayEntryCount();
        if (thisArraySize != otherArraySize) {
            return entrySet().equals(other.entrySet());
        }

        for (int i = 0; i < thisArraySize; i++) {
            if (!getArrayEntry(i).equals(other.getArrayEntry(i))) {
                return false;
            }
        }

        // The overflows are compared only when some entries live there, that is, when the size
        // exceeds the array count.
        if (thisArraySize != size) {
            return overflow.equals(other.overflow);
        }

        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public V get(Object key) {
        K k = (K) key;
        final int arrayIndex = binarySearch(k);
        if (arrayIndex >= 0) {
            return arrayEntries.get(arrayIndex).value;
        }
        return this.overflow.get(key);
    }

    @Override
    public int hashCode() {
        // Follows the Map contract: each entry contributes key hash XOR value hash, and the
        // overflow's own hash is the same sum over its entries. The result therefore matches any
        // equal Map.
        int result = 0;
        for (int index = 0, size = this.getArrayEntryCount(); index < size; index++) {
            final Entry entry = this.arrayEntries.get(index);
            final K key = entry.key;
            final int keyCode = (key == null) ? 0 : key.hashCode();
            final V value = entry.value;
            final int valueCode = (value == null) ? 0 : value.hashCode();
            result += keyCode ^ valueCode;
        }
        if (this.overflow.size() > 0) {
            result += this.overflow.hashCode();
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public V remove(Object key) {
        this.checkMutable();
        final K k = (K) key;
        final int index = this.binarySearch(k);
        if (index >= 0) {
            return this.removeArrayEntry(index);
        }
        // An empty overflow cannot hold the key, so null is returned without touching the
        // placeholder.
        if (this.overflow.isEmpty()) {
            return null;
        }
        return this.overflow.remove(k);
    }

    @Override
    public int size() {
        int arraySize = arrayEntries.size();
        int overflowSize = overflow.size();
        return arraySize + overflowSize;
    }

    /**
     * Removes by position. When the overflow has entries, the smallest one moves to the end of the
     * array, which stays sorted because overflow keys exceed array keys. For example, with max 2,
     * array [1, 3] and overflow {7, 9}, removing index 0 leaves [3, 7] and overflow {9}.
     */
    public final V removeArrayEntry(int index) {
        this.checkMutable();
        final V result = this.arrayEntries.remove(index).value;
        if (!this.overflow.isEmpty()) {
            // refill the array with the smallest overflow entry
            final Iterator<Map.Entry<K, V>> iterator = ensureOverflow().entrySet().iterator();
            // A TreeMap iterates in ascending key order, so the first entry is the smallest.
            final Map.Entry<K, V> move = iterator.next();
            this.arrayEntries.add(new Entry(move.getKey(), move.getValue()));
            iterator.remove();
        }
        return result;
    }

    @Override
    public V put(K key, V value) {
        this.checkMutable();
        final int binarySearchResult = this.binarySearch(key);
        // A key already in the array has its value replaced in place, keeping its position and the
        // map size.
        if (binarySearchResult >= 0) {
            final Entry entry = this.arrayEntries.get(binarySearchResult);
            this.checkMutable();
            final V oldValue = entry.value;
            entry.value = value;
            return oldValue;
        }

        this.checkMutable();
        // The first insert replaces the immutable empty placeholder with an ArrayList sized to the
        // cap.
        if (this.arrayEntries.isEmpty() && !(this.arrayEntries instanceof ArrayList)) {
            this.arrayEntries = new ArrayList<Entry>(this.maxArraySize);
        }
        final int insertionPoint = -(binarySearchResult + 1);
        // A key stored in the overflow sorts after every array key and finds a full array, so its
        // insertion point equals maxArraySize. It lands here too, and overflow.put replaces its
        // value.
        if (insertionPoint >= this.maxArraySize) {
            return ensureOverflow().put(key, value);
        }

        // A full array evicts its largest entry to the overflow. For example, with max 2, array
        // [1, 5] and put 3, the 5 moves to the overflow and the array becomes [1, 3].
        if (this.arrayEntries.size() == this.maxArraySize) {
            final Entry lastEntryInArray = this.arrayEntries.remove(this.maxArraySize - 1);
            ensureOverflow().put(lastEntryInArray.key, lastEntryInArray.value);
        }
        this.arrayEntries.add(insertionPoint, new Entry(key, value));
        return null;
    }

    private static class EmptyHolder {
        public static final Iterator<Object> ITERATOR = new EmptyIterator();
        public static final Iterable<Object> EMPTY_ITERABLE = new EmptyIterable();
    }

    /**
     * Array slot with a mutable value. The iterator hands these out directly, so setValue writes
     * straight into the map after the immutability check.
     */
    private class Entry implements Map.Entry<K, V>, Comparable<Entry> {
        public final K key;
        public V value;

        public Entry(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public int compareTo(Entry other) {
            return this.key.compareTo(other.key);
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof Map.Entry)) {
                return false;
            }
            final Map.Entry entry = (Map.Entry) o;
            // Equality and hash follow the Map.Entry contract, so these entries match equal
            // entries from other map types.
            return ((this.key == null) ? entry.getKey() == null : this.key.equals(entry.getKey()))
                    && ((this.value == null) ? entry.getValue() == null : this.value.equals(entry.getValue()));
        }

        @Override
        public K getKey() {
            return this.key;
        }

        @Override
        public V getValue() {
            return this.value;
        }

        @Override
        public int hashCode() {
            return ((this.key == null) ? 0 : this.key.hashCode())
                    ^ ((this.value == null) ? 0 : this.value.hashCode());
        }

        @Override
        public V setValue(V value) {
            SortedArrayMap.this.checkMutable();
            final V oldValue = this.value;
            this.value = value;
            return oldValue;
        }

        @Override
        public String toString() {
            return this.key + "=" + this.value;
        }
    }

    /**
     * Live view whose operations each call into the outer map, so it shares the map's storage and
     * its immutability checks.
     */
    private class EntrySet extends AbstractSet<Map.Entry<K, V>> {
        @Override
        public boolean add(Map.Entry<K, V> entry) {
            if (this.contains(entry)) {
                return false;
            }
            SortedArrayMap.this.put(entry.getKey(), entry.getValue());
            return true;
        }

        @Override
        public void clear() {
            SortedArrayMap.this.clear();
        }

        @Override
        public boolean contains(Object o) {
            final Map.Entry entry = (Map.Entry) o;
            final Object existing = SortedArrayMap.this.get(entry.getKey());
            final Object value = entry.getValue();
            // Matches when the stored value for the entry's key equals the entry's value, with two
            // nulls counting as equal.
            return existing == value || (existing != null && existing.equals(value));
        }

        @Override
        public Iterator<Map.Entry<K, V>> iterator() {
            return new EntryIterator();
        }

        @Override
        public boolean remove(Object o) {
            final Map.Entry entry = (Map.Entry) o;
            if (this.contains(entry)) {
                SortedArrayMap.this.remove(entry.getKey());
                return true;
            } else {
                return false;
            }
        }

        @Override
        public int size() {
            return SortedArrayMap.this.size();
        }
    }

    private class EntryIterator implements Iterator<Map.Entry<K, V>> {
        /**
         * Index of the last array entry returned. Once it reaches the array size, iteration has
         * moved into the overflow.
         */
        public int pos = -1;
        public boolean canRemove;
        public Iterator<Map.Entry<K, V>> overflowIterator;

        EntryIterator() {
        }

        public final Iterator<Map.Entry<K, V>> getOverflowIterator() {
            // Created lazily, so the overflow's entry set is requested only after the array
            // entries run out.
            if (this.overflowIterator == null) {
                this.overflowIterator = SortedArrayMap.this.overflow.entrySet().iterator();
            }
            return this.overflowIterator;
        }

        @Override
        public boolean hasNext() {
            return (this.pos + 1) < SortedArrayMap.this.arrayEntries.size()
                    || this.getOverflowIterator().hasNext();
        }

        @Override
        public Map.Entry<K, V> next() {
            this.canRemove = true;
            return (++this.pos < SortedArrayMap.this.arrayEntries.size())
                    ? SortedArrayMap.this.arrayEntries.get(this.pos)
                    : this.getOverflowIterator().next();
        }

        @Override
        public void remove() {
            if (!this.canRemove) {
                throw new IllegalStateException("remove() was called before next()");
            }
            this.canRemove = false;
            SortedArrayMap.this.checkMutable();
            // Decrementing pos after the removal makes the next call return whatever shifted into
            // this slot, including an entry pulled in from the overflow.
            if (this.pos < SortedArrayMap.this.arrayEntries.size()) {
                SortedArrayMap.this.removeArrayEntry(this.pos--);
            } else {
                this.getOverflowIterator().remove();
            }
        }
    }
}

// Stand-in for an internal of the AndroidX collection library (no served library holds it under this name): the MapCollections view that ArraySet builds over itself for iteration.
package unnamed;

import java.util.Map;

/**
 * Views an ArraySet as a map from each element to itself: key and value at an index are both the
 * element there. Reads and removals go to the set; a map view and value replacement are not
 * supported.
 */
public final class RefListBacking<E> extends MapCollections<E, E> {
    public final ArraySet<E> set;

    public RefListBacking(ArraySet<E> set) {
        this.set = set;
    }

    @Override
    public Map<E, E> getMap() {
        throw new UnsupportedOperationException("not a map");
    }

    @Override
    public Object elementAt(int index, int offset) {
        return set.mArray[index];
    }

    @Override
    public E setValueAt(int index, E value) {
        throw new UnsupportedOperationException("not a map");
    }

    @Override
    public int getSize() {
        return set.mSize;
    }

    @Override
    public void putEntry(E key, E value) {
        set.add(key);
    }

    @Override
    public void clearAll() {
        set.clear();
    }

    @Override
    public int indexOfKey(Object key) {
        return set.indexOf(key);
    }

    @Override
    public int indexOfValue(Object value) {
        return set.indexOf(value);
    }

    @Override
    public void removeAt(int index) {
        set.removeAt(index);
    }
}

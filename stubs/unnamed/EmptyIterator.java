// Stand-in for an internal of the collection helpers (no served library holds it under this name): the iterator over nothing that EmptyIterators and SortedArrayMap hand out.
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An iterator with no elements.
 */
public final class EmptyIterator implements Iterator<Object> {
    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public Object next() {
        throw new NoSuchElementException();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}

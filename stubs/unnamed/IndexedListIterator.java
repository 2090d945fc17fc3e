// Stand-in for an internal of the dex file library (no served library holds it under this name): the list iterator that IndexedSequentialList hands out.
package unnamed;

import java.util.Iterator;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * A list iterator over an IndexedSequentialList that moves forward with the list's own iterator
 * and moves back by starting a new iterator at the earlier index. It does not modify the list:
 * remove, set and add throw UnsupportedOperationException.
 */
public final class IndexedListIterator<T> implements ListIterator<T> {
    public final IndexedSequentialList<T> list;
    /** Index of the element last returned by next(), or of the one before the cursor. */
    public int index;
    /** Iterator positioned at the cursor, or null after previous() until it is next needed. */
    public Iterator<T> forwardIterator;

    public IndexedListIterator(IndexedSequentialList<T> list, int initialIndex, Iterator<T> initialIterator) {
        this.list = list;
        this.index = initialIndex - 1;
        this.forwardIterator = initialIterator;
    }

    @SuppressWarnings("unchecked")
    private Iterator<T> getForwardIterator() {
        if (forwardIterator == null) {
            try {
                forwardIterator = IndexedSequentialList.iteratorAt(list, index + 1);
            } catch (IndexOutOfBoundsException e) {
                throw new NoSuchElementException();
            }
        }
        return forwardIterator;
    }

    @Override
    public boolean hasNext() {
        return getForwardIterator().hasNext();
    }

    @Override
    public T next() {
        T result = getForwardIterator().next();
        index++;
        return result;
    }

    @Override
    public boolean hasPrevious() {
        return index >= 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T previous() {
        forwardIterator = null;
        try {
            return (T) IndexedSequentialList.iteratorAt(list, index--).next();
        } catch (IndexOutOfBoundsException e) {
            throw new NoSuchElementException();
        }
    }

    @Override
    public int nextIndex() {
        return index + 1;
    }

    @Override
    public int previousIndex() {
        return index;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void set(T t) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void add(T t) {
        throw new UnsupportedOperationException();
    }
}

/*
 * Builds list iterators for a sequential list out of a plain forward iterator. iterator(int) takes
 * a fresh iterator() and advances it index times, and both listIterator methods wrap that result
 * in an IndexedListIterator along with its start index. A negative index surfaces from
 * listIterator as IndexOutOfBoundsException.
 */
package unnamed;

import java.util.AbstractSequentialList;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * An {@link AbstractSequentialList} whose list iterators are derived from {@link #iterator()}.
 */
public abstract class IndexedSequentialList<T> extends AbstractSequentialList<T> {

    /**
     * Forwards to the instance iterator(int), so a negative index throws NoSuchElementException
     * here too.
     */
    public static Iterator iteratorAt(IndexedSequentialList list, int index) {
        return list.iterator(index);
    }

    @Override
    public abstract Iterator<T> iterator();

    /**
     * A new {@link Iterator} at {@code index}.
     * @throws NoSuchElementException if {@code index <0}.
     */
    public final Iterator<T> iterator(int index) {
        if (index < 0) {
            throw new NoSuchElementException();
        }
        Iterator<T> result = iterator();
        // Cost is linear in index; past the end, whatever the underlying next() throws escapes
        // from here.
        for (int i = 0; i < index; ++i) {
            result.next();
        }
        return result;
    }

    @Override
    public ListIterator<T> listIterator() {
        Iterator<T> iterator;
        try {
            iterator = iterator(0);
        } catch (NoSuchElementException e) {
            // Turns the failure into the exception the List contract uses for a bad index; it also
            // catches a NoSuchElementException from advancing too far.
            throw new IndexOutOfBoundsException();
        }
        return new IndexedListIterator(this, 0, iterator);
    }

    @Override
    public ListIterator<T> listIterator(int index) {
        Iterator<T> iterator;
        try {
            iterator = iterator(index);
        } catch (NoSuchElementException e) {
          throw new IndexOutOfBoundsException();
        }
        return new IndexedListIterator(this, index, iterator);
    }
}

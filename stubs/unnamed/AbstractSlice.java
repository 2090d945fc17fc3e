// Stand-in for an internal of the Guava collection helpers (its AbstractIndexedListIterator is package-private, so no served class can be extended): the base ArraySlice extends.
package unnamed;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * An unmodifiable list iterator over the indexes 0 to size - 1, starting before {@code position};
 * elements come from get(int). remove, set and add throw UnsupportedOperationException.
 */
public abstract class AbstractSlice<E> implements ListIterator<E> {
    public final int size;
    public int position;

    public AbstractSlice(int size, int position) {
        if (position < 0 || position > size) {
            throw new IndexOutOfBoundsException("index (" + position + ") must be in 0.." + size);
        }
        this.size = size;
        this.position = position;
    }

    /** The element at {@code index}. */
    public abstract E get(int index);

    @Override
    public final boolean hasNext() {
        return position < size;
    }

    @Override
    public final E next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return get(position++);
    }

    @Override
    public final int nextIndex() {
        return position;
    }

    @Override
    public final boolean hasPrevious() {
        return position > 0;
    }

    @Override
    public final E previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        return get(--position);
    }

    @Override
    public final int previousIndex() {
        return position - 1;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void set(E e) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void add(E e) {
        throw new UnsupportedOperationException();
    }
}

/*
 * Read-only iterator over the strings of an UnmodifiableLazyStringList, delegating hasNext and
 * next to an iterator taken from the list's delegate at construction.
 */
package unnamed;

import java.util.Iterator;

public final class StringKeyIterator implements Iterator {

    public Iterator<String> keysIterator;

    public final UnmodifiableLazyStringList owner;

    public StringKeyIterator(UnmodifiableLazyStringList owner) {
        this.owner = owner;
        keysIterator = UnmodifiableLazyStringList.delegateOf(owner).iterator();
    }

    @Override
    public final boolean hasNext() {
        return keysIterator.hasNext();
    }

    @Override
    public final Object next() {
        return keysIterator.next();
    }

    /**
     * Refusing removal keeps the wrapped list unmodifiable through this iterator as well.
     */
    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}

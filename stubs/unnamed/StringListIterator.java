// Stand-in for an internal of the protobuf runtime (no served library holds it under this name): the read-only list iterator that UnmodifiableLazyStringList hands out.
package unnamed;

import java.util.ListIterator;

/**
 * Walks the list wrapped by an UnmodifiableLazyStringList from the given index; every change
 * through it is refused.
 */
public final class StringListIterator implements ListIterator<String> {
    public final ListIterator<String> iter;

    @SuppressWarnings("unchecked")
    public StringListIterator(UnmodifiableLazyStringList owner, int index) {
        this.iter = UnmodifiableLazyStringList.delegateOf(owner).listIterator(index);
    }

    @Override
    public boolean hasNext() {
        return iter.hasNext();
    }

    @Override
    public String next() {
        return iter.next();
    }

    @Override
    public boolean hasPrevious() {
        return iter.hasPrevious();
    }

    @Override
    public String previous() {
        return iter.previous();
    }

    @Override
    public int nextIndex() {
        return iter.nextIndex();
    }

    @Override
    public int previousIndex() {
        return iter.previousIndex();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void set(String o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void add(String o) {
        throw new UnsupportedOperationException();
    }
}

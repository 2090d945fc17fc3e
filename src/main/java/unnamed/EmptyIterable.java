/*
 * Iterable whose iterator method returns the one shared EmptyIterators.emptyIterator instance.
 */
package unnamed;

import java.util.Iterator;

public final class EmptyIterable implements Iterable<Object> {
    @Override
    public final Iterator<Object> iterator() {
        return EmptyIterators.emptyIterator;
    }
}

package unnamed;

import java.util.Collections;
import java.util.Iterator;

/**
 * Searches with a {@link TypedPredicate} (the counterpart of {@link IterableUtils} for iterators).
 */
public final class Predicates {

    private Predicates() {
    }

    /** The first element the predicate accepts, or null when none does. */
    public static <E> E find(Iterator<E> iterator, TypedPredicate<? super E> predicate) {
        if (iterator == null || predicate == null) {
            return null;
        }
        while (iterator.hasNext()) {
            E element = iterator.next();
            if (predicate.evaluate(element)) {
                return element;
            }
        }
        return null;
    }

    /** True when the predicate accepts at least one element; false for a null iterable. */
    public static <E> boolean any(Iterable<E> iterable, TypedPredicate<? super E> predicate) {
        if (iterable == null) {
            return false;
        }
        for (E element : iterable) {
            if (predicate.evaluate(element)) {
                return true;
            }
        }
        return false;
    }

    /** An iterator over nothing. */
    public static <E> Iterator<E> emptyIterator() {
        return Collections.emptyIterator();
    }
}

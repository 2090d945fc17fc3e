package unnamed;

import java.util.Iterator;

/**
 * Tools to handle {@link Iterable Iterables}.
 */
public class IterableUtils {

	static {
		new IterableDefaults();
	}

	/**
	 * Looks for an element in an {@link Iterable}, using a {@link TypedPredicate}.
	 */
	public static <E> E find(Iterable<E> iterable, TypedPredicate<? super E> predicate) {
		// A null iterable goes through iteratorOf and is searched as an empty iterator.
		return Predicates.find(iteratorOf(iterable), predicate);
	}

	/**
	 * Gets an {@link Iterator} from an {@link Iterable}.
	 * 
	 * @return If <code>iterable</code> is <code>null</code>, returns
	 *         {@link Predicates#emptyIterator()}.
	 */
	public static <E> Iterator<E> iteratorOf(Iterable<E> iterable) {
		return iterable != null ? iterable.iterator() : Predicates.<E> emptyIterator();
	}
}

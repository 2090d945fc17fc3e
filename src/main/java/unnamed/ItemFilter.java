/*
 * Single-method predicate deciding whether a given item passes.
 */
package unnamed;

public interface ItemFilter<T> {
    boolean test(T item);
}

package unnamed;

/**
 * Supplies an instance of T on each get(). It is Guava's Supplier, so Guava's Suppliers
 * (memoize, ofInstance) take it as it is.
 */
public interface Supplier<T> extends com.google.common.base.Supplier<T> {
}

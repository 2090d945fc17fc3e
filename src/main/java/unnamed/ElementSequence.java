package unnamed;

/**
 * Generic over element type E; declares no methods.
 */
public interface ElementSequence<E> {
}

// Stand-in for an internal library type (no served library holds it under this name): a marker that Chainable binds to itself; no member of it is used.
package unnamed;

/**
 * Marker for a type that links to others of type T.
 */
public interface Linkable<T> {
}

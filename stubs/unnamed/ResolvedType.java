// Stand-in for an internal library type (no served library holds it under this name): the descriptor type DependencyNode holds; no member of it is used.
package unnamed;

/**
 * Descriptor of a resolved type T.
 */
public interface ResolvedType<T> {
}

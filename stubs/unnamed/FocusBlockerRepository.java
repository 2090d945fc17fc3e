// Stand-in for an internal library type (no served library holds it under this name): the second argument CompositeBinding's constructor takes and ignores; no member of it is used.
package unnamed;

/**
 * Holder of focus blockers.
 */
public class FocusBlockerRepository {
}

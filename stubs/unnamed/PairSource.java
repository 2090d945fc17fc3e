// Stand-in for an internal library type (no served library holds it under this name): the enclosing object FloatPairComparator's constructor takes and ignores; no member of it is used.
package unnamed;

/**
 * Owner of the pairs that FloatPairComparator orders.
 */
public class PairSource {
}

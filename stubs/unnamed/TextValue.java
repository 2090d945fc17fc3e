// Stand-in for an internal library type (no served library holds it under this name): a marker that CharSequenceComparable extends; no member of it is used.
package unnamed;

/**
 * Marker interface.
 */
public interface TextValue {
}

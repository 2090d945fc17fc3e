/*
 * Extends Marker without adding members, so it serves only as a type tag.
 */
package unnamed;

public interface ExtendedMarker extends Marker {
}

/*
 * Declares no members; it only extends MessageAccessor as a distinct subtype.
 */
package unnamed;

public interface TypedMarker2 extends MessageAccessor {
}

// Stand-in for an internal library type (no served library holds it under this name): a marker that MessageExtension extends; no member of it is used.
package unnamed;

/**
 * Marker for a message type.
 */
public interface BaseMessage {
}

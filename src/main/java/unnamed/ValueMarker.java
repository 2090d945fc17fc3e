package unnamed;

/**
 * Marker interface.
 */
public interface ValueMarker<T> {
}

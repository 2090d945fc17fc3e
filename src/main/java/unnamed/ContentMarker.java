package unnamed;

/**
 * Adds no members to MessageLite; it serves only as a type marker.
 */
public interface ContentMarker extends MessageLite {
}

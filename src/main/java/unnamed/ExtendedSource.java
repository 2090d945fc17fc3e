package unnamed;

/**
 * Declares no members and only extends MessageLite as a type.
 */
public interface ExtendedSource extends MessageLite {
}

package unnamed;

/**
 * Has no members of its own. It only extends MessageLite.
 */
public interface MessageOrBuilder extends MessageLite {
}

package unnamed;

/**
 * Adds no members of its own beyond MessageLiteOrBuilder.
 */
public interface ProtoInterface extends MessageLiteOrBuilder {
}

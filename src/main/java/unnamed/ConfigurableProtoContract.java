package unnamed;

/**
 * Declares no members of its own beyond MessageLiteOrBuilder.
 */
public interface ConfigurableProtoContract extends MessageLiteOrBuilder {	}

/*
 * Merge helpers that cast the builder to ProtoLib.Builder and delegate to its mergeFrom overloads,
 * merging either another message or a serialized byte array; each returns that same builder.
 */
package unnamed;

/**
 * Abstract implementation of the {@link MessageBuilder} type.
 */
public abstract class MessageBuilderBase
    <MessageType extends MessageBase<MessageType, BuilderType>, BuilderType extends MessageBuilderBase<MessageType, BuilderType>>
    implements MessageBuilder {
  public final MessageBuilder mergeFrom4(LazyMessageValue other) {
    ProtoLib.Builder builder = (ProtoLib.Builder) this;
    // Accepts only objects that are instances of the default instance's runtime class; any other
    // object leads to IllegalArgumentException.
    if (builder.defaultInstance.getClass().isInstance(other)) {
      builder.mergeFrom((ProtoLib) other);
      return builder;
    } else {
      throw new IllegalArgumentException(
          "mergeFrom(MessageLite) can only merge messages of the same type.");
    }
  }

  /**
   * Merges the whole array from offset 0 with the empty registry; mergeFrom3 does the same with a
   * registry supplied by the caller.
   */
  public final MessageBuilder mergeFrom2(byte[] data) {
    ProtoLib.Builder builder = (ProtoLib.Builder) this;
    builder.mergeFrom(data, 0, data.length, ProtoRegistry.getEmptyRegistry());
    return builder;
  }

  public final MessageBuilder mergeFrom3(byte[] data, ProtoRegistry extensionRegistry) {
    ProtoLib.Builder builder = (ProtoLib.Builder) this;
    builder.mergeFrom(data, 0, data.length, extensionRegistry);
    return builder;
  }
}

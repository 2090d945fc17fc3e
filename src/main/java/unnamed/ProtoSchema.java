package unnamed;

/**
 * Provides support for invoking read/write operations on a protobuf message.
 */
public interface ProtoSchema<T> {
  T newInstance();

  boolean isEqualTo(T message, T other);

  int hashOf(T message);

  /**
   * Reads bytes from position up to limit and merges them into message.
   */
  void mergeFrom(T message, byte[] data, int position, int limit, DecodeState registry)
      throws ProtoParseException;

  void mergeInto(T message, T other);

  void writeTo(T message, ProtoWriter writer);

  int getSerializedSize(T message);

  boolean isInitialized(T message);

  /**
   * Called once a message should no longer change.
   */
  void makeImmutable(T message);
}

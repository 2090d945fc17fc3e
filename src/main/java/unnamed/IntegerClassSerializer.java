package unnamed;

/**
 * An integer serializer.
 */
@ForType
public final class IntegerClassSerializer extends NumberDeserializer<Object> {
  /**
   * Creates a new integer or primitive integer serializer.
   *
   * @param handledType the type to handle
   */
  public IntegerClassSerializer(Class<?> handledType) {
    super(handledType, JsonFormat.Shape.INT, "integer");
  }

  @Override
  public void serialize(Object value, JsonGenerator generator, SerializerProvider provider) {
    // The value must be an Integer. Other Number types fail the cast with ClassCastException.
    generator.writeNumber((Integer) value);
  }

  @Override
  public void serializeWithType(
      Object value, JsonGenerator generator, SerializerProvider provider, TypeSerializer types) {
    // The type serializer is ignored, so the value is written as a plain number, as in serialize.
    generator.writeNumber((Integer) value);
  }
}

package unnamed;

/**
 * An integer serializer.
 */
@ForType
public final class IntegerSerializer extends NumberDeserializer<Object> {
  /** The singleton. */
  public static final IntegerSerializer INSTANCE = new IntegerSerializer();

  /**
   * Creates a new serializer writing numbers as integers.
   */
  public IntegerSerializer() {
    super(Number.class, JsonFormat.Shape.INT, "integer");
  }

  @Override
  public void serialize(Object value, JsonGenerator generator, SerializerProvider provider) {
    // Any Number is narrowed through intValue. For example, 3.9 writes 3, and longs beyond int
    // range wrap.
    generator.writeNumber(((Number) value).intValue());
  }
}

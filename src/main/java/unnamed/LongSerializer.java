package unnamed;

@ForType
public final class LongSerializer extends NumberSerializerBase<Object> {

  public LongSerializer(Class<?> cls) {
    super(cls, NumberTypes.Kind.LONG, "number");
  }

  @Override
  public void serialize(Object value, JsonGenerator gen, SerializerProvider provider) {
    // The cast means any value that is not a Long fails with ClassCastException.
    gen.writeNumber((Long) value);
  }
}

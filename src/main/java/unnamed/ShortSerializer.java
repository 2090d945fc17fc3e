package unnamed;

@ForType
public final class ShortSerializer extends NumberDeserializer<Object> {
    public static final ShortSerializer INSTANCE = new ShortSerializer();

    public ShortSerializer() {
        super(Short.class, StreamParser.NumberKind.INT, "number");
    }

    @Override
    public void serialize(Object value, TokenWriter gen, SerializerContext serializers) {
        // Throws ClassCastException unless value is a Short; a null value throws
        // NullPointerException on unboxing.
        gen.writeNumber(((Short) value).shortValue());
    }

}

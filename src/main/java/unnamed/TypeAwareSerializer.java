package unnamed;

public abstract class TypeAwareSerializer<T> extends BaseSerializer<T> {
    public TypeAwareSerializer(Class<T> t) {
        super(t);
    }

    @Override // unnamed.BaseSerializer
    public void serializeWithType(T t, JsonGenerator jsonGenerator, SerializerProvider serializerProvider, TypeSerializer typeSerializer) {
        TypeIdentifier typeId = typeSerializer.writeTypePrefix(jsonGenerator, typeSerializer.typeId(t, JsonToken3.VALUE_STRING));
        serialize(t, jsonGenerator, serializerProvider);
        typeSerializer.writeTypeSuffix(jsonGenerator, typeId);
    }

    // The flag only selects this overload; its value is not used.
    public TypeAwareSerializer(Class<?> t, boolean dummy) {
        super((Class<T>) t);
    }
}

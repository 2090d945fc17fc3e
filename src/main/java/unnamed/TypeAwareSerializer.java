/*
 * A base Jackson serializer for values written with polymorphic type information.
 * serializeWithType wraps whatever the subclass's serialize writes in the type serializer's prefix
 * and suffix, and declares the value as a JSON string token.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import com.fasterxml.jackson.core.type.WritableTypeId;
import com.fasterxml.jackson.core.JsonToken;
import java.io.IOException;

public abstract class TypeAwareSerializer<T> extends StdSerializer<T> {
    public TypeAwareSerializer(Class<T> t) {
        super(t);
    }

    @Override // unnamed.BaseSerializer
    public void serializeWithType(T t, JsonGenerator jsonGenerator, SerializerProvider serializerProvider, TypeSerializer typeSerializer) throws IOException {
        // The prefix must be written first, and its WritableTypeId must be passed to
        // writeTypeSuffix, so that the matching wrapper closes after the value.
        WritableTypeId typeId = typeSerializer.writeTypePrefix(jsonGenerator, typeSerializer.typeId(t, JsonToken.VALUE_STRING));
        serialize(t, jsonGenerator, serializerProvider);
        typeSerializer.writeTypeSuffix(jsonGenerator, typeId);
    }

    // The flag only selects this overload; its value is not used.
    public TypeAwareSerializer(Class<?> t, boolean dummy) {
        super((Class<T>) t);
    }
}

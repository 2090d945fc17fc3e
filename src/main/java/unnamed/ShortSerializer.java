/*
 * Writes Short values to JSON as plain integer numbers. It is registered for Short.class with the
 * INT number type and the "number" schema type.
 */
package unnamed;

import com.fasterxml.jackson.databind.ser.std.NumberSerializers;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import java.io.IOException;

@ForType
public final class ShortSerializer extends NumberSerializers.Base<Object> {
    /**
     * One shared instance; the serializer keeps no state between calls.
     */
    public static final ShortSerializer INSTANCE = new ShortSerializer();

    public ShortSerializer() {
        super(Short.class, JsonParser.NumberType.INT, "number");
    }

    @Override
    public void serialize(Object value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        // The cast fails with a ClassCastException if the value is not a Short.
        gen.writeNumber(((Short) value).shortValue());
    }

}

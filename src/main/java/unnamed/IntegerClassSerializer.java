/*
 * Jackson serializer for Integer values, bound to a caller-chosen handled type such as
 * Integer.class or int.class, and reporting its number type as INT with schema name integer.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.fasterxml.jackson.databind.ser.std.NumberSerializers;
import com.fasterxml.jackson.core.JsonParser;
import java.io.IOException;

/**
 * An integer serializer.
 */
@ForType
public final class IntegerClassSerializer extends NumberSerializers.Base<Object> {
  /**
   * Creates a new integer or primitive integer serializer.
   *
   * @param handledType the type to handle
   */
  public IntegerClassSerializer(Class<?> handledType) {
    super(handledType, JsonParser.NumberType.INT, "integer");
  }

  @Override
  public void serialize(Object value, JsonGenerator generator, SerializerProvider provider) throws IOException {
    // The value must be an Integer; a Long here would fail the cast.
    generator.writeNumber((Integer) value);
  }

  /**
   * Writes the bare number exactly as serialize does, so no type id is emitted even when
   * polymorphic typing is on.
   */
  @Override
  public void serializeWithType(
      Object value, JsonGenerator generator, SerializerProvider provider, TypeSerializer types) throws IOException {
    generator.writeNumber((Integer) value);
  }
}

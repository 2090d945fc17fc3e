/*
 * Jackson serializer that writes each value as a JSON number of type LONG; the value is cast to
 * Long, so a value of any other type throws ClassCastException.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.NumberSerializers;
import com.fasterxml.jackson.core.JsonParser;
import java.io.IOException;

@ForType
public final class LongSerializer extends NumberSerializers.Base<Object> {

  public LongSerializer(Class<?> cls) {
    // The base class gets the handled class, the LONG number type and the schema type name
    // "number".
    super(cls, JsonParser.NumberType.LONG, "number");
  }

  @Override
  public void serialize(Object value, JsonGenerator gen, SerializerProvider provider) throws IOException {
    gen.writeNumber((Long) value);
  }
}

/*
 * Jackson serializer that writes any Number as a JSON integer; it is registered for Number.class
 * and shared through one instance.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.NumberSerializers;
import com.fasterxml.jackson.core.JsonParser;
import java.io.IOException;

/**
 * An integer serializer.
 */
@ForType
public final class IntegerSerializer extends NumberSerializers.Base<Object> {
  /** The singleton. */
  public static final IntegerSerializer INSTANCE = new IntegerSerializer();

  /**
   * Creates a new serializer writing numbers as integers.
   */
  public IntegerSerializer() {
    super(Number.class, JsonParser.NumberType.INT, "integer");
  }

  @Override
  public void serialize(Object value, JsonGenerator generator, SerializerProvider provider) throws IOException {
    // intValue truncates and wraps, so 3.9 is written as 3 and 4294967297L, which is 2^32 plus 1,
    // as 1.
    generator.writeNumber(((Number) value).intValue());
  }
}

/*
 * Abstract base for Jackson number serializers that can switch to string output for a single
 * property. createContextual looks up format overrides for the property and the handled type. A
 * STRING shape returns Jackson's ToStringSerializer, which writes the value as its toString text.
 * Any other shape, or no override at all, keeps this serializer.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.ContextualSerializer;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

public abstract class Xz<T>
    extends TypeAwareSerializer<T>
    implements ContextualSerializer
{
    public Xz(Class<?> raw, JsonParser.NumberType shape, String schemaType) {
        super(raw, false);
        if (shape != JsonParser.NumberType.INT && shape != JsonParser.NumberType.LONG) {
            JsonParser.NumberType shape1 = JsonParser.NumberType.BIG_INTEGER;
        }
    }

    @Override
    public JsonSerializer<?> createContextual(SerializerProvider prov, BeanProperty property)
    {
        // format overrides for this property, if any
        JsonFormat.Value format = findFormatOverrides(prov, property, _handledType);
        if (format != null) {
            switch (format.getShape()) {
                case STRING:
                    return ToStringSerializer.instance;
            }
        }
        return this;
    }
}

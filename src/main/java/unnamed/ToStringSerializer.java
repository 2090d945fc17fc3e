/*
 * Writes any value as the JSON string from its toString(). For polymorphic output it surrounds
 * that string with the type serializer's prefix and suffix, declaring the payload as a string
 * token.
 */
package unnamed;

import com.fasterxml.jackson.databind.annotation.JacksonStdImpl;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.fasterxml.jackson.core.type.WritableTypeId;
import com.fasterxml.jackson.core.JsonToken;
import java.io.IOException;

/**
 * Serializer for all types for which simple <code>toString()</code>
 * conversion is enough.
 */
@JacksonStdImpl
public class ToStringSerializer
    extends StdSerializer<Object>
{
    /**
     * Shared instance for values handled as plain Object.
     */
    public final static ToStringSerializer INSTANCE = new ToStringSerializer();


    public ToStringSerializer() { super(Object.class); }
    public ToStringSerializer(Class<?> cls) {
        super(cls, false);
    }

    @Override
    public boolean isEmpty(SerializerProvider serializers, Object value) {
        // A value whose toString() is empty counts as empty, so inclusion rules such as NON_EMPTY
        // leave it out; toString() runs again if the value is then serialized.
        return value.toString().isEmpty();
    }

    @Override
    public void serialize(Object value, JsonGenerator jgen, SerializerProvider provider) throws IOException
    {
        jgen.writeString(value.toString());
    }

    @Override
    public void serializeWithType(Object value, JsonGenerator g,
            SerializerProvider provider, TypeSerializer typeSer) throws IOException
    {
        // VALUE_STRING tells the type serializer the payload is a scalar string, which decides how
        // the type id is attached; prefix, value and suffix must stay in this order for the
        // wrapper to close.
        WritableTypeId typeIdDef = typeSer.writeTypePrefix(g,
                typeSer.typeId(value, JsonToken.VALUE_STRING));
        g.writeString(value.toString());
        typeSer.writeTypeSuffix(g, typeIdDef);
    }
}

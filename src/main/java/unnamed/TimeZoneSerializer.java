/*
 * Jackson serializer that writes a TimeZone as its ID string; when polymorphic type information is
 * required, the same string is wrapped in a type prefix and suffix.
 */
package unnamed;

import java.util.TimeZone;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.fasterxml.jackson.core.type.WritableTypeId;
import com.fasterxml.jackson.core.JsonToken;
import java.io.IOException;

public class TimeZoneSerializer
        extends TypeAwareSerializer {

    public TimeZoneSerializer()
    {
        super(TimeZone.class);
    }

    @Override
    public void serialize(Object value, JsonGenerator jgen, SerializerProvider provider) throws IOException
    {
        jgen.writeString(((TimeZone) value).getID());
    }
    @Override
    public void serializeWithType(Object value, JsonGenerator jgen, SerializerProvider provider,
            TypeSerializer typeSer) throws IOException
    {
        final TimeZone tz = (TimeZone) value;
        WritableTypeId typeIdDef = typeSer.typeId(tz, JsonToken.VALUE_STRING);
        // The type id is computed for TimeZone itself rather than for the value's runtime
        // subclass.
        typeIdDef.forValueType = TimeZone.class;
        // The prefix must be written before the zone, and its returned id passed to
        // writeTypeSuffix, so the wrapper closes correctly.
        WritableTypeId typeIdentifier = typeSer.writeTypePrefix(jgen, typeIdDef);
        serializeZone(tz, jgen, provider);
        typeSer.writeTypeSuffix(jgen, typeIdentifier);
    }

    public void serializeZone(TimeZone v, JsonGenerator jgen, SerializerProvider provider) throws IOException
    {
        jgen.writeString(v.getID());
    }
}

package unnamed;

import java.util.TimeZone;

public class TimeZoneSerializer
        extends TypeAwareSerializer {

    public TimeZoneSerializer()
    {
        super(TimeZone.class);
    }

    @Override
    public void serialize(Object value, JsonGenerator jgen, SerializerProvider provider)
    {
        jgen.writeString(((TimeZone) value).getID());
    }
    @Override
    public void serializeWithType(Object value, JsonGenerator jgen, SerializerProvider provider,
            TypeSerializer typeSer)
    {
        final TimeZone tz = (TimeZone) value;
        TypeIdentifier typeIdDef = typeSer.createTypeId(tz, JsonToken3.VALUE_STRING);
        // The recorded value class is always TimeZone, whatever concrete zone subclass is passed
        // in.
        typeIdDef.valueClass = TimeZone.class;
        TypeIdentifier typeIdentifier = typeSer.writePrefix(jgen, typeIdDef);
        serializeZone(tz, jgen, provider);
        // The suffix must be given the identifier returned by writePrefix so the wrapper closes to
        // match how it was opened.
        typeSer.writeSuffix(jgen, typeIdentifier);
    }

    public void serializeZone(TimeZone v, JsonGenerator jgen, SerializerProvider provider)
    {
        jgen.writeString(v.getID());
    }
}

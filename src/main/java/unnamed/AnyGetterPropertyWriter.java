package unnamed;

import java.util.Map;

/**
 * Writes the extra key/value pairs that an any-getter returns as a Map.
 */
public class AnyGetterPropertyWriter
{
    public final PropertyInfo property;

    /**
     * Accessor for the map that holds the extra key/value pairs.
     */
    public final AnnotatedMember2 getter;

    /**
     * Serializer for the map entries, when the value serializer is one
     */
    public MapEntrySerializer mapSerializer;

    /**
     * Serializer used when no map serializer is available
     */
    public ObjectSerializer<Object> valueSerializer;

    @SuppressWarnings("unchecked")
    public AnyGetterPropertyWriter(PropertyInfo property, AnnotatedMember2 getter,
            ObjectSerializer<?> valueSerializer)
    {
        this.getter = getter;
        this.property = property;
        this.valueSerializer = (ObjectSerializer<Object>) valueSerializer;
        // When the value serializer is also a MapEntrySerializer, entries are later written with
        // writeEntries instead of going through serialize.
        if (valueSerializer instanceof MapEntrySerializer) {
            mapSerializer = (MapEntrySerializer) valueSerializer;
        }
    }

    /**
     * @param bean Java Object that contains properties to serialize (including
     *   "any setter" properties)
     */
    public void serializeAsAnyGetter(Object bean, JsonOutput jgen,
            SerializerLookup provider) {

        Object value = getter.getValue(bean);
        // A null map writes nothing at all.
        if (value == null) {
            return;
        }
        // Any non-Map value is reported as an invalid definition for the property's type.
        if (!(value instanceof Map<?,?>)) { // sanity check
            provider.reportInvalidDefinition(property.getType(), String.format(
                    "Value returned by 'any-getter' %s() not java.util.Map but %s",
                    getter.getName(), value.getClass().getName()));
            throw null;
        }

        // Read once, so the null check and the call see the same serializer.
        final MapEntrySerializer mapSer = mapSerializer;
        if (mapSer != null) {
            mapSer.writeEntries((Map) value, jgen, provider);
            return;
        }
        valueSerializer.serialize(value, jgen, provider);
    }
}

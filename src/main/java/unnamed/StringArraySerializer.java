/*
 * Serializes String arrays for Jackson, writing each element as a JSON string or null, or through
 * a custom element serializer when one is resolved for the property. createContextual runs per
 * property: it takes a content serializer from annotations or converters and the single-element
 * unwrapping setting from format overrides, and returns this instance when neither changed or a
 * new copy otherwise. serialize writes array brackets unless exactly one element is present and
 * unwrapping applies. The copy constructor carries the base settings and the chosen element
 * serializer into each new copy.
 */
package unnamed;

@JacksonStdImpl
public class StringArraySerializer
        extends ArraySerializerBase<String[]>
        implements ContextualSerializer
{

    /**
     * Shared default with no element serializer and no property-level unwrapping setting.
     */
    public final static StringArraySerializer INSTANCE;

    public final JsonSerializer<Object> elementSerializer;

    static {
        TypeFactory.instance.uncheckedSimpleType(String.class);
        INSTANCE = new StringArraySerializer();
    }

    public StringArraySerializer()
    {
        super(String[].class);
        // Null selects the plain writeString loop in serializeContents.
        elementSerializer = null;
    }

    @Override
    public boolean isEmpty(SerializerProvider prov, Object value) {
        // Empty means zero elements; a null value would throw NullPointerException here.
        String[] contents = (String[]) value;
        return contents.length == 0;
    }

    @SuppressWarnings("unchecked")
    public StringArraySerializer(StringArraySerializer src, BeanProperty property,
            JsonSerializer<?> valueSerializer, Boolean unwrapSingle)
    {
        super(src, property, unwrapSingle);
        // The unchecked cast lets any element serializer be stored as one taking Object.
        elementSerializer = (JsonSerializer<Object>) valueSerializer;
    }

    @Override
    public void serialize(Object value, JsonGenerator jgen, SerializerProvider provider) {
        String[] arr = (String[]) value;
        final int len = arr.length;
        // A property setting wins when present; when it is null the provider-wide feature decides.
        // Example: ["a"] with the feature on and no override writes "a", while an explicit FALSE
        // keeps ["a"].
        if (len == 1 && (((_unwrapSingle == null)
                && provider.isEnabled(SerializationFeature.WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED))
                || (_unwrapSingle == Boolean.TRUE))) {
            serializeContents(arr, jgen, provider);
            return;
        }
        jgen.writeStartArray();
        serializeContents(arr, jgen, provider);
        jgen.writeEndArray();
    }

    @Override
    public JsonSerializer<?> _withResolved(BeanProperty property,
                                          Boolean unwrapSingle)
    {
        // Keeps the current element serializer; only the property and unwrapping setting change.
        return new StringArraySerializer(this, property, elementSerializer,
                unwrapSingle);
    }

    @Override
    public JsonSerializer<?> createContextual(SerializerProvider provider,
                                              BeanProperty property)
    {
        JsonSerializer<?> ser = null;
        if (property != null) {
            AnnotationIntrospector intr = provider.getAnnotationIntrospector();
            AnnotatedMember accessor = property.getMember();
            if (accessor != null) {
                // An annotation on the property's accessor naming a content serializer is
                // instantiated here.
                Object valueSerDef = intr.findContentSerializer(accessor);
                if (valueSerDef != null) {
                    ser = provider.serializerInstance(accessor, valueSerDef);
                }
            }
        }
        JsonFormat.Value format = findFormatOverrides(provider, property, String[].class);
        Boolean unwrapS = format == null ? null
                : format._features.get(JsonFormat.Feature.WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED);
        // With no annotation the existing element serializer is used, and converters may wrap it.
        ser = this.findContextualConvertingSerializer(provider, property, (JsonSerializer<?>)(ser == null ? elementSerializer : ser));
        if (ser == null) {
            // Falls back to the provider's String serializer.
            ser = provider.findValueSerializer(String.class, property);
        }
        // Standard Jackson serializers are dropped to null so the fast writeString loop is used
        // instead of a call per element.
        if (ClassUtil.isJacksonStdImpl(ser)) {
            ser = null;
        }
        // Reusing this avoids a new object per property when nothing differs.
        if ((ser == elementSerializer)
                && (unwrapS == _unwrapSingle)) {
            return this;
        }
        return new StringArraySerializer(this, property, ser, unwrapS);
    }

    @Override
    public void serializeContents(String[] value, JsonGenerator g, SerializerProvider provider)
    {
        int len = value.length;
        if (len == 0) {
            return;
        }
        JsonSerializer<Object> ser = elementSerializer;
        if (ser != null) {
            for (int i = 0, l = value.length; i < l; ++i) {
                // With a custom serializer, null elements go to the provider's null serializer, so
                // their output follows provider configuration; the plain loop below writes JSON
                // null directly.
                if (value[i] == null) {
                    provider.defaultSerializeNull(g);
                } else {
                    ser.serialize(value[i], g, provider);
                }
            }
        } else {
            for (int i = 0, l = value.length; i < l; ++i) {
                if (value[i] == null) {
                    g.writeNull();
                } else {
                    g.writeString(value[i]);
                }
            }
        }
    }

    @Override
    public ContainerSerializer<?> _withValueTypeSerializer(TypeSerializer vts) {
        // The type serializer is not kept, so elements get no type information.
        return this;
    }
}

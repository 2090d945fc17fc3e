/*
 * Writes boolean values as JSON true or false. When a property's format override has a numeric
 * shape, it switches to a sibling serializer that writes 1 and 0. Each class turns into the other
 * in createContextual and keeps the primitive flag, so the handled type (boolean or Boolean) is
 * preserved across the switch.
 */
package unnamed;

@ForType
public final class PrimitiveBooleanSerializer extends TypeAwareSerializer<Object> implements Resolvable
{
    /**
     * True for the primitive boolean type, false for the Boolean wrapper; the choice sets the
     * handled type passed to the base class.
     */
    public final boolean primitive;


    public PrimitiveBooleanSerializer(boolean primitive) {
        super(primitive ? Boolean.TYPE : Boolean.class, false);
        this.primitive = primitive;
    }

    @Override
    public JsonSerializer<?> createContextual(SerializationContext serializers,
                                              BeanProperty property)
    {
        // A null format means the property has no override, so this serializer stays in use.
        FormatSettings.Value format = findFormatOverrides(serializers, property, Boolean.class);
        // a numeric shape switches to the variant that writes 1 and 0
        if ((format != null) && format.shape.isNumeric()) {
            return new BoxedBooleanSerializer(this.primitive);
        }
        return this;
    }

    @Override
    public void serialize(Object value, JsonGenerator g, SerializationContext provider)
    {
        // Anything other than Boolean.TRUE, including null, is written as false.
        g.writeBoolean(Boolean.TRUE.equals(value));
    }

    @Override
    public final void serializeWithType(Object value, JsonGenerator g, SerializationContext provider,
                                        TypeSerializer typeSer)
    {
        // No type id is written; the value goes out as a plain boolean.
        g.writeBoolean(Boolean.TRUE.equals(value));
    }

    /**
     * Alternate variant that writes booleans as the numbers 1 and 0.
     */
    static final class BoxedBooleanSerializer extends TypeAwareSerializer<Object>
            implements Resolvable
    {
        public final boolean primitive;

        public BoxedBooleanSerializer(boolean primitive) {
            super(primitive ? Boolean.TYPE : Boolean.class, false);
            this.primitive = primitive;
        }

        @Override
        public void serialize(
                Object value, JsonGenerator g, SerializationContext provider)
        {
            // Only Boolean.FALSE yields 0, so null or any non-Boolean value is written as 1.
            g.writeNumber( !Boolean.FALSE.equals(value) ? 1 : 0);
        }

        @Override
        public final void serializeWithType(Object value, JsonGenerator g, SerializationContext provider,
                                            TypeSerializer typeSer)
        {
            // When type information is requested, the value is written as true or false, not as a
            // number.
            g.writeBoolean(Boolean.TRUE.equals(value));
        }

        @Override
        public JsonSerializer<?> createContextual(SerializationContext provider,
                                                  BeanProperty property)
        {
            FormatSettings.Value format = findFormatOverrides(provider, property, Boolean.class);
            // Any non-numeric shape override switches back to true/false output, while no override
            // keeps numeric output.
            if ((format != null) && !format.shape.isNumeric()) {
                return new PrimitiveBooleanSerializer(this.primitive);
            }
            return this;
        }
    }


}

package unnamed;

import java.util.Collection;

/**
 * Base class for serializers used for Collection types
 * whose elements are serialized as Strings.
 *
 * @param <T> Type of {@link Collection} serialized
 */
public abstract class AbstractCollectionSerializer<T extends Collection<?>> extends BaseSerializer
        implements Resolvable
{
    /**
     * Setting found from format overrides: `null` means default setting
     * ("not specified") whereas `Boolean` value indicates explicit
     * override.
     */
    public final Boolean unwrapSingleElem;

    /**
     * No format override is known yet, so the unwrap setting stays null, meaning the default
     * applies.
     */
    public AbstractCollectionSerializer(Class cls) {
        super(cls, false);
        unwrapSingleElem = null;
    }

    @Override
    public boolean isEmpty(SerializerProvider provider, Object value) {
        final Collection<?> c = (Collection<?>) value;
        // A null collection counts as empty, just like one with zero elements.
        return (c == null) || c.size() == 0;
    }


    /**
     * Copies everything from src except the unwrap setting, which is replaced by unwrapSingle;
     * null means "not specified".
     */
    public AbstractCollectionSerializer(AbstractCollectionSerializer<?> src,
                                           Boolean unwrapSingle) {
        super(src);
        unwrapSingleElem = unwrapSingle;
    }

    /**
     * Fluent factory for constructing serializers with different settings
     * (from those that this serializer instance has).
     */
    public abstract JsonSerializer<?> withUnwrapSetting(BeanProperty prop,
                                                        Boolean unwrapSingle);

    /**
     * Resolves the element serializer and the unwrap setting for one property. A property-level
     * serializer annotation takes precedence over the default String serializer.
     */
    @Override
    public JsonSerializer<?> createContextual(SerializerProvider serializers,
                                              BeanProperty property) {
        // Serializer given by an annotation on the property, if any
        JsonSerializer<Object> customSer = null;
        if (property != null) {
            final AnnotationFilter intr = serializers.getAnnotationIntrospector();
            AnnotatedMember2 ann = property.getMember();
            if (ann != null) {
                Object serDef = intr.findSerializer(ann);
                if (serDef != null) {
                    customSer = serializers.serializerInstance(ann, serDef);
                }
            }
        }

        // Stays null when the property and type have no format override.
        Boolean unwrapSingle = null;
        JsonFormat2.Value format = findFormatOverrides(serializers,
                property, handledType);
        if (format != null) {
            unwrapSingle = format.getFeature(JsonFormat2.Feature.WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED);
        }
        // May have a content converter
        JsonSerializer ser = findConvertingSerializer(serializers, property, customSer);
        if (ser == null) {
            ser = serializers.findContextualValueSerializer(String.class, property);
        }
        // This class only keeps writing the elements itself while they use the standard String
        // serializer.
        if (SerializerChecks.isStandardSerializer(ser)) {
            // Reuses this instance when the unwrap setting is unchanged, so no new serializer is
            // built.
            if (unwrapSingle == unwrapSingleElem) {
                return this;
            }
            return withUnwrapSetting(property, unwrapSingle);
        }
        // A custom or converting element serializer is handed to CollectionValueSerializer, which
        // writes each element with ser.
        return new CollectionValueSerializer(serializers.findValueSerializer(String.class), true, null, ser);

    }
}

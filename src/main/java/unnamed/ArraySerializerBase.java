package unnamed;

import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.ser.ContainerSerializer;
import com.fasterxml.jackson.databind.ser.ContextualSerializer;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.fasterxml.jackson.core.type.WritableTypeId;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.SerializationFeature;
import java.io.IOException;

public abstract class ArraySerializerBase<T>
        extends ContainerSerializer<T>
        implements ContextualSerializer
{
    /**
     * Property this serializer was resolved for, if any.
     */
    public final BeanProperty property;

    /**
     * Flag that indicates whether serialization of a single-element array
     * should always be as a single value or not; if yes, it's "unwrapped";
     * if not, it will be serialized as a normal array of one entry. If
     * not set (<code>null</code>), will be based on global serialization
     * configuration.
     */
    public final Boolean unwrapSingle;

    public ArraySerializerBase(Class<T> cls) {
        super(cls);
        property = null;
        unwrapSingle = null;
    }

    /**
     * Copy-constructor that can be used by subclasses to create a copy
     * with certain features changed.
     */
    public ArraySerializerBase(ArraySerializerBase<?> src,
            BeanProperty property, Boolean unwrapSingle) {
        super(src.handledType(), false);
        this.property = property;
        this.unwrapSingle = unwrapSingle;
    }

    /**
     * Writes the type prefix, the array contents and the type suffix.
     */
    @Override
    public final void serializeWithType(T value, JsonGenerator gen, SerializerProvider provider, TypeSerializer typeSer) throws IOException
    {
        gen.setCurrentValue(value);
        WritableTypeId typeIdDef = typeSer.writeTypePrefix(gen,
                typeSer.typeId(value, JsonToken.START_ARRAY));
        serializeContents(value, gen, provider);
        typeSer.writeTypeSuffix(gen, typeIdDef);
    }

    public abstract void serializeContents(T value, JsonGenerator jgen, SerializerProvider provider);

    @Override
    public JsonSerializer<?> createContextual(SerializerProvider provider,
            BeanProperty property) {
        if (property == null) {
            return this;
        }
        // a format override may change the unwrapping of single elements
        JsonFormat.Value format = findFormatOverrides(provider, property, handledType());
        if (format != null) {
            Boolean unwrap = format.getFeature(JsonFormat.Feature.WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED);
            if (unwrap != unwrapSingle) {
                return withResolved(property, unwrap);
            }
        }
        return this;
    }

    public abstract JsonSerializer<?> withResolved(BeanProperty property,
            Boolean unwrapSingle);

    public final boolean useUnwrapping(SerializerProvider provider) {
        if (unwrapSingle == null) {
            return provider.isEnabled(SerializationFeature.WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED);
        }
        return unwrapSingle.booleanValue();
    }
}

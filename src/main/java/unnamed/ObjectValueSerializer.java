/*
 * Wraps a value serializer so that plain serialization always goes through its type-aware path
 * with the stored type serializer, so the output carries type information even where none was
 * requested. When a caller supplies its own type serializer, that one is used instead of the
 * stored one. Contextualization is forwarded to the wrapped serializer, and the wrapper is rebuilt
 * only when that yields a different instance.
 */
package unnamed;

import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.ser.ContextualSerializer;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import java.io.IOException;
import com.fasterxml.jackson.databind.JsonMappingException;

/**
 * Serializer that delegates to a value serializer, always passing
 * a type serializer along.
 */
public final class ObjectValueSerializer
    extends JsonSerializer<Object>
    implements ContextualSerializer
{
    public final TypeSerializer _typeSerializer;
    public final JsonSerializer<Object> _valueSerializer;

    @SuppressWarnings("unchecked")
    public ObjectValueSerializer(TypeSerializer typeSer, JsonSerializer<?> valueSer) {
        _typeSerializer = typeSer;
        _valueSerializer = (JsonSerializer<Object>)valueSer;
    }

    @Override
    public Class<Object> handledType() { return Object.class; }

    @Override
    public void serialize(Object value, JsonGenerator g, SerializerProvider ctxt) throws IOException
    {
        _valueSerializer.serializeWithType(value, g, ctxt, _typeSerializer);
    }

    @Override
    public void serializeWithType(Object value, JsonGenerator g, SerializerProvider ctxt,
                                  TypeSerializer typeSer) throws IOException
    {
        _valueSerializer.serializeWithType(value, g, ctxt, typeSer);
    }

    @Override
    public JsonSerializer<?> createContextual(SerializerProvider provider, BeanProperty property) throws JsonMappingException
    {
        JsonSerializer<?> ser = _valueSerializer;

        if (ser instanceof ContextualSerializer) {
            ser = provider.handleSecondaryContextualization(ser, property);
        }
        // Returning this when the delegate is unchanged avoids allocating an identical wrapper.
        // For example, a non-contextual delegate always takes this branch.
        if (ser == _valueSerializer) {
            return this;
        }
        return new ObjectValueSerializer(_typeSerializer, ser);
    }
}

/*
 * A Jackson-style serializer for java.util.List. serialize writes the list as a JSON array, or
 * writes its single element alone when unwrapping applies, and serializeContents writes the
 * elements. Elements are written through a fixed elementSerializer, or through per-class
 * serializers cached in serializerMap and added by findAndAddDynamic. Type information is included
 * when valueTypeSerializer is set and left out otherwise. withResolved and withValueTypeSerializer
 * build new instances through the copying constructor rather than changing this one.
 */
package unnamed;

import java.util.List;

@JacksonStdImpl
public final class ListSerializer
    extends ArraySerializerBase
{
    public ListSerializer(JavaType elementType, boolean dynamicSerializers, TypeSerializer typeSer, JsonSerializer<Object> accessorSerializer) {
        super(List.class, elementType, dynamicSerializers, typeSer, accessorSerializer);
    }

    @Override
    public boolean isEmpty(SerializerProvider serializerProvider, Object obj) {
        return ((List) obj).isEmpty();
    }

    @Override
    public void serializeContents(Object value, JsonGenerator jgen, SerializerProvider provider) {
        serializeContents((List) value, jgen, provider);
    }

    public ListSerializer(ListSerializer src, BeanProperty property, TypeSerializer vts, JsonSerializer<?> elementSerializer, Boolean unwrapSingle) {
        super(src, property, vts, elementSerializer, unwrapSingle);
    }

    @Override
    public void serialize(Object value, JsonGenerator gen, SerializerProvider provider) {
        List<?> list = (List) value;
        // A one-element list is written bare when unwrapSingle is TRUE, or when it is null and the
        // provider enables WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED. In that case [5] becomes 5, while
        // [] and [1,2] stay arrays.
        if ((list.size() == 1)
                && ((unwrapSingle == null && provider
                .isEnabled(SerializationFeature.WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED))
                || (unwrapSingle == Boolean.TRUE))) {
            serializeContents(list, gen, provider);
            return;
        }
        gen.writeStartArray();
        serializeContents(list, gen, provider);
        gen.writeEndArray();
    }

    /**
     * Returns a copy carrying the resolved property, type serializer, element serializer and
     * unwrap setting, and leaves this instance unchanged.
     */
    @Override
    public ArraySerializerBase withResolved(BeanProperty property, TypeSerializer vts, JsonSerializer elementSerializer, Boolean unwrapSingle) {
        return new ListSerializer(this, property, vts, elementSerializer, unwrapSingle);
    }

    /**
     * Only the type serializer changes; the other settings are taken from this instance.
     */
    @Override
    public ContainerSerializer<?> withValueTypeSerializer(TypeSerializer paramTypeSerializer) {
        return new ListSerializer(this, property, paramTypeSerializer, elementSerializer, unwrapSingle);
    }

    /**
     * Each path checks for an empty list first, because the do-while body would otherwise call
     * value.get(0) and throw IndexOutOfBoundsException.
     */
    public void serializeContents(List<?> value, JsonGenerator gen, SerializerProvider provider) {
        int i = 0;
        JsonSerializer<Object> serializer = elementSerializer;
        // A fixed element serializer takes precedence and is used for each non-null element, with
        // type information only when valueTypeSerializer is set. Null elements go to the
        // provider's null serializer.
        if (serializer != null) {
            final int len = value.size();
            if (len == 0) {
                return;
            }
            TypeSerializer typeSer = valueTypeSerializer;
            // note: layout is different based on serializer;
            // but basic thing is: iterate and serialize
            do {
                Object elem = value.get(i);
                try {
                    if (elem == null) {
                        provider.defaultSerializeNull(gen);
                    } else if (typeSer == null) {
                        serializer.serialize(elem, gen, provider);
                    } else {
                        serializer.serializeWithType(elem, gen, provider, typeSer);
                    }
                } catch (Exception e) {
                    // Passing i makes the wrapped error name the index of the failing element.
                    wrapAndThrow(provider, e, value, i);
                    // (note: won't actually exit, above throws)
                }
                i++;
            } while (i < len);
            return;
        }
        // With type information but no fixed serializer, a serializer is looked up for each
        // element's runtime class. A class found for the first time is added to serializerMap, so
        // later elements of that class reuse it.
        if (valueTypeSerializer != null) {
            final int len = value.size();
            if (len == 0) {
                return;
            }
            try {
                TypeSerializer typeSer = valueTypeSerializer;
                PropertySerializerMap dynamicSerializers = serializerMap;
                do {
                    Object elem = value.get(i);
                    if (elem == null) {
                        provider.defaultSerializeNull(gen);
                    } else {
                        Class<?> cc = elem.getClass();
                        JsonSerializer<Object> serializer = dynamicSerializers.serializerFor(cc);
                        if (serializer == null) {
                            // For a generic element type, the runtime class is specialized so it
                            // keeps the type parameters. For example, a declared
                            // Map<String,Integer> with a HashMap element becomes a
                            // HashMap<String,Integer> lookup.
                            if (elementType.hasGenericTypes()) {
                                JavaType type = provider.constructSpecializedType(elementType, cc);
                                serializer = findAndAddDynamic(dynamicSerializers, type, provider);
                            } else {
                                serializer = findAndAddDynamic(dynamicSerializers, cc, provider);
                            }
                            // Will update if there was a type change
                            dynamicSerializers = serializerMap;
                        }
                        serializer.serializeWithType(elem, gen, provider, typeSer);
                    }
                    i++;
                } while (i < len);
            } catch (Exception e) {
                // The try encloses the whole loop. Since i grows only after an element succeeds,
                // it still holds the failing index.
                wrapAndThrow(provider, e, value, i);
            }
            return;
        }
        // Last path: with neither a fixed serializer nor type information, elements go through the
        // same dynamic lookup and are written with plain serialize.
        final int len = value.size();
        if (len == 0) {
            return;
        }
        try {
            PropertySerializerMap dynamicSerializers = serializerMap;
            do {
                Object elem = value.get(i);
                if (elem == null) {
                    provider.defaultSerializeNull(gen);
                } else {
                    Class<?> cc = elem.getClass();
                    JsonSerializer<Object> serializer = dynamicSerializers.serializerFor(cc);
                    if (serializer == null) {
                        if (elementType.hasGenericTypes()) {
                            JavaType type = provider.constructSpecializedType(elementType, cc);
                            serializer = findAndAddDynamic(dynamicSerializers, type, provider);
                        } else {
                            serializer = findAndAddDynamic(dynamicSerializers, cc, provider);
                        }
                        // Will update if there was a type change
                        dynamicSerializers = serializerMap;
                    }
                    serializer.serialize(elem, gen, provider);
                }
                i++;
            } while (i < len);
        } catch (Exception e) {
            wrapAndThrow(provider, e, value, i);
        }
    }
}

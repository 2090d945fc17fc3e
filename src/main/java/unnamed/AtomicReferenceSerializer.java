/*
 * Serializes AtomicReference values by passing the referenced type, static-typing flag, value type
 * serializer and value serializer to the base class fA. The two with-methods each return a new
 * instance built through the copy constructor rather than changing this one, even when nothing
 * differs.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public class AtomicReferenceSerializer extends fA<AtomicReference<?>>
{
    /*
    /**********************************************************
    /* Construction, initialization
    /**********************************************************
     */

    public AtomicReferenceSerializer(ReferenceType fullType, boolean staticTyping,
											TypeSerializer vts, JsonSerializer<Object> ser)
    {
			super(fullType, staticTyping, vts, ser);
		}

    @SuppressWarnings("unchecked")
    @Override
    public fA<AtomicReference<?>> withResolved(BeanProperty property,
								TypeSerializer vts, JsonSerializer<?> valueSer,
								Transformer2 unwrapper)
{
			// Keeps this instance's inherited suppressableValue and suppressNulls, so only the
			// property, type serializer, value serializer and unwrapper change.
			return new AtomicReferenceSerializer(this, property, vts, valueSer, unwrapper, suppressableValue, suppressNulls);
		}

    public AtomicReferenceSerializer(AtomicReferenceSerializer src, BeanProperty property, TypeSerializer vts,
            JsonSerializer<?> valueSer, Transformer2 unwrapper,
				                               Object suppressableValue, boolean suppressNulls)
{ super(src, property, vts, valueSer, unwrapper, suppressableValue, suppressNulls); }

    @SuppressWarnings("unchecked")
    @Override
    public fA<AtomicReference<?>> withContent(Object suppressableValue, boolean suppressNulls)
{
			// The reverse of withResolved: the property, serializers and unwrapper come from this
			// instance, and only the suppression settings are replaced.
			return new AtomicReferenceSerializer(this, beanProperty, valueTypeSerializer, valueSerializer, unwrapper,
                    suppressableValue, suppressNulls);
		}
}

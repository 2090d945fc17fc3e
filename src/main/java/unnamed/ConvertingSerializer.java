/*
 * Serializes a value by passing it through the converter and writing the converted value with a
 * delegate serializer. createContextual settles the delegate and its declared type, and returns a
 * new instance only when either of them changed. When no delegate is fixed, findValueSerializer
 * picks one per value by its runtime class through a chain of provider lookups. The emptiness
 * check and both write paths convert first and then act on the converted value.
 */
package unnamed;

public class ConvertingSerializer
    extends BaseSerializer<Object>
    implements Resolvable, ResolvingSerializer, wy, TypedSerializer
{
    public final SA<Object,?> converter;
    public final Nw declaredType;
    public final Sw<Object> valueSerializer;
    
    /*
    /**********************************************************
    /* Life-cycle, construction etc
    /**********************************************************
     */

    @SuppressWarnings("unchecked")
    public ConvertingSerializer(SA<Object,?> converter, Nw declaredType, Sw<?> valueSerializer)
    {
        super(declaredType);
        this.converter = converter;
        this.declaredType = declaredType;
        this.valueSerializer = (Sw<Object>) valueSerializer;
    }

    /*
    /**********************************************************
    /* Serializer implementation
    /**********************************************************
     */
    
    @Override
    public void resolve(cx provider) 
    {
        // Lets a delegate that implements ResolvingSerializer finish its own setup against the
        // provider.
        if (valueSerializer != null && valueSerializer instanceof ResolvingSerializer) {
        	((ResolvingSerializer) valueSerializer).resolve(provider);
        }
    }

    @Override
    public Sw<?> createContextual(cx provider,
            Iw property)
    {
        Sw<?> ser = this.valueSerializer;
        Nw newDeclaredType = declaredType;
        
        // With no fixed delegate, the type comes from converter.a(provider.Nu()) when none was
        // declared, and provider.g is consulted only when Au() is false; otherwise ser stays null.
        if (ser == null) {
            // determine delegate type
            if (newDeclaredType == null) {
            	newDeclaredType = converter.a(provider.Nu());
            }
            if (!newDeclaredType.Au()) {
                ser = provider.g(newDeclaredType);
            }
        }
        if (ser instanceof Resolvable) {
            ser = provider.b(ser, property);
        }
        // Returns this when nothing changed, so no new serializer is built for each context.
        if (ser == valueSerializer && newDeclaredType == declaredType) {
            return this;
        }
        RA.a(ConvertingSerializer.class, this, "withDelegate");
        return new ConvertingSerializer(converter, newDeclaredType, ser);
    }

    @Override
    public boolean a(cx provider, Object value) {
        // Emptiness is judged on the converted value: a null result counts as empty, and without a
        // delegate only a null input counts.
        Object delegateValue = converter.convert(value);
        if (delegateValue == null) {
            return true;
        }
        final Sw<Object> ser = valueSerializer;
        return (ser == null) ? (value == null) : ser.a(provider, delegateValue);
    }
    
    @Override
    public void a(Object value, Qv gen, cx provider)
    {
        Object delegateValue = converter.convert(value);
        // A null converted value is handed to provider.c(gen) instead of any delegate.
        if (delegateValue == null) {
            provider.c(gen);
            return;
        }
        Sw<Object> ser = valueSerializer;
        boolean usingInnerSerializer = ser != null;
        if (!usingInnerSerializer) {
            ser = findValueSerializer(delegateValue, provider);
        }
        ser.a(delegateValue, gen, provider);
    }

    @Override
    public void a(Object value, Qv gen, cx provider,
            Cy typeSer)
    {
        Object delegateValue = converter.convert(value);
        Sw<Object> ser = valueSerializer;
        if (ser == null) {
            ser = findValueSerializer(delegateValue, provider);
        }
        ser.a(delegateValue, gen, provider, typeSer);
    }

    public Sw<Object> findValueSerializer(Object value, cx provider)
    {
        // Lookup order for the runtime class is provider.uOa, then oOa, then oOa keyed by a type
        // built from the class, then z, then B; the first non-null result is used.
        Class<?> cc = value.getClass();
        Sw<Object> ser = provider.uOa.Q(cc);
        if (ser == null) {
            ser = provider.oOa.Q(cc);
            if (ser == null) {
                ser = provider.oOa.k(provider.bOa.nQa.NPa.c(cc));
                if (ser == null) {
                    ser = provider.z(cc);
                    if (ser == null) {
                        ser = provider.B(cc);
                    }
                }
            }
        }
        return ser;
    }
}

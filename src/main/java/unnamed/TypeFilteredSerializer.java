/*
 * Wraps another property writer and lets it write only when the provider's nOa class is one of the
 * allowed types or a subtype of one. Otherwise f writes a null and g takes the delegate's h path.
 * Configuration calls go straight to the delegate, and b rebuilds the wrapper around the
 * delegate's result, so the filter is kept.
 */
package unnamed;

import java.io.Serializable;

public final class TypeFilteredSerializer extends Ty
    implements Serializable
{
    public final Ty delegate;
    
    public final Class<?>[] allowedTypes;

    /*
    /**********************************************************
    /* Life-cycle
    /**********************************************************
     */
        
    public TypeFilteredSerializer(Ty delegate, Class<?>[] allowedTypes)
    {
        super(delegate, delegate.DKa);
        this.delegate = delegate;
        this.allowedTypes = allowedTypes;
    }

    public final boolean isAllowedType(Class<?> type)
    {
        // A null class passes, so when nOa is unset every property is written.
        if (type == null) {
            return true;
        }
        // Checks assignability, so an allowed Number admits Integer but not String.
        for (int i = 0, len = allowedTypes.length; i < len; ++i) {
            if (allowedTypes[i].isAssignableFrom(type)) {
                return true;
            }
        }
        return false;
    }
    
    /*
    /**********************************************************
    /* Serializer configuration methods
    /**********************************************************
     */

    @Override
    public void a(Sw<Object> ser)
    {
        delegate.a(ser);
    }

    @Override
    public Ty b(Transformer2 unwrapper)
    {
        return new TypeFilteredSerializer(delegate.b(unwrapper), allowedTypes);
    }

    /*
    /**********************************************************
    /* Serialization, normal
    /**********************************************************
     */

    @Override
    public void f(Object pojo, Qv gen, cx prov)
    {
        if (isAllowedType(prov.nOa)) {
            delegate.f(pojo, gen, prov);
        } else {
            // When filtered out, the delegate's SRa serializer writes the null if there is one;
            // otherwise gen.Ut() is called.
            Sw<Object> ns = delegate.SRa;
            if (ns != null) {
                // null value will be serialized by delegating handler
                ns.a(null, gen, prov);
            } else {
                gen.Ut();
            }
        }
    }

    @Override
    public void g(Object pojo, Qv gen, cx prov)
    {
        if (isAllowedType(prov.nOa)) {
            delegate.g(pojo, gen, prov);
        } else {
            // On the filtered-out path, the delegate's h method runs instead of g.
            delegate.h(pojo, gen, prov);
        }
    }

    @Override
    public void b(Sw<Object> ns)
    {
        delegate.b(ns);
    }    
}

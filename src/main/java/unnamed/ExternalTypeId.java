/*
 * Serializes type ids as an external property, where the id is written under a separately named
 * property next to the value rather than inside it. The property name is fixed at construction,
 * and forProperty keeps it when rebinding.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.jsontype.TypeIdResolver;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.fasterxml.jackson.databind.jsontype.impl.TypeSerializerBase;

/**
 * {@link TypeSerializer} implementation used for external type id.
 *
 */
public class ExternalTypeId extends TypeSerializerBase
{
    /**
     * Name of the property that carries the type id, returned by getPropertyName.
     */
    public final String externalName;


    public ExternalTypeId(TypeIdResolver typeIdDef,
                          BeanProperty property, String externalName)
    {
        super(typeIdDef, property);
        this.externalName = externalName;
    }

    @Override public JsonTypeInfo.As getTypeInclusion() { return JsonTypeInfo.As.EXTERNAL_PROPERTY; }
    @Override public String getPropertyName() { return externalName; }

    @Override
    public TypeSerializer forProperty(BeanProperty typeProperty)
    {
        // Returns this instance when asked for the property it already holds (compared by
        // identity). Otherwise it makes a copy with the same resolver and external name, bound to
        // the new property.
        return (_property == typeProperty) ? this :
               new ExternalTypeId(_idResolver, typeProperty, externalName);
    }
}

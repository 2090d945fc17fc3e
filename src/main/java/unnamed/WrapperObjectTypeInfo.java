/*
 * Type serializer that reports WRAPPER_OBJECT inclusion and keeps the id resolver and property
 * given to it.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.jsontype.TypeIdResolver;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.fasterxml.jackson.databind.jsontype.impl.TypeSerializerBase;

/**
 * As per {@link JsonTypeInfo.As#WRAPPER_OBJECT}
 */
public class WrapperObjectTypeInfo extends TypeSerializerBase
{
  public WrapperObjectTypeInfo(TypeIdResolver ys, BeanProperty property) {
    super(ys, property);
  }
    @Override
    public JsonTypeInfo.As getTypeInclusion() {
        return JsonTypeInfo.As.WRAPPER_OBJECT;
    }
    @Override
    public TypeSerializer forProperty(BeanProperty property) {
        // Returns this instance when the property is the same object, and otherwise a new
        // serializer for the new property with the same id resolver.
        return (this._property == property) ? this : new WrapperObjectTypeInfo(this._idResolver, property);
    }
}

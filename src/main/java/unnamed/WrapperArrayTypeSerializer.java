/*
 * Jackson type serializer that reports WRAPPER_ARRAY inclusion, the style that writes a value as a
 * two-element array of type id and value. It takes its id resolver and property from
 * TypeSerializerBase. forProperty reuses this instance when given the same property object, and
 * otherwise builds one bound to the new property.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.jsontype.TypeIdResolver;
import com.fasterxml.jackson.databind.jsontype.impl.TypeSerializerBase;

public class WrapperArrayTypeSerializer extends TypeSerializerBase
{
    public WrapperArrayTypeSerializer(TypeIdResolver formatter, BeanProperty property) {
				super(formatter, property);
			}

    @Override
    public JsonTypeInfo.As getTypeInclusion() { return JsonTypeInfo.As.WRAPPER_ARRAY; }

    @Override
    public WrapperArrayTypeSerializer forProperty(BeanProperty prop) {
				return (_property == prop) ? this : new WrapperArrayTypeSerializer(_idResolver, prop);
			}
}

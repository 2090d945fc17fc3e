package unnamed;

public class WrapperArrayTypeSerializer extends TypeSerializerBase
{
    public WrapperArrayTypeSerializer(ObjectFormatter formatter, BeanProperty property) {
				super(formatter, property);
			}

    @Override
    public TypeInfo.Inclusion getTypeInclusion() { return TypeInfo.Inclusion.WRAPPER_ARRAY; }

    @Override
    public WrapperArrayTypeSerializer withProperty(BeanProperty prop) {
				// Identity check on the property; a new serializer is created only when it
				// differs.
				return (beanProperty == prop) ? this : new WrapperArrayTypeSerializer(formatter, prop);
			}
}

package unnamed;

/**
 * As per {@link TypeIdInfo.Inclusion#WRAPPER_OBJECT}
 */
public class WrapperObjectTypeInfo extends TypeWriterBase
{
  public WrapperObjectTypeInfo(ObjectFormatter ys, PropertyHandle property) {
    super(ys, property);
  }
    @Override
    public TypeIdInfo.Inclusion getIncludeMode() {
        return TypeIdInfo.Inclusion.WRAPPER_OBJECT;
    }
    @Override
    public TypeWriter withIdType(PropertyHandle property) {
        // Reuses this instance when the property is the same one. Otherwise it builds a new writer
        // with the same formatter.
        return (this.property == property) ? this : new WrapperObjectTypeInfo(this.formatter, property);
    }
}

package unnamed;

/**
 * {@link TypeSerializer} implementation used for external type id.
 *
 */
public class ExternalTypeId extends TypeIdSerializerBase
{
    public final String externalName;


    public ExternalTypeId(ObjectFormatter typeIdDef,
                          BeanProperty property, String externalName)
    {
        super(typeIdDef, property);
        this.externalName = externalName;
    }

    /**
     * Reports external-property inclusion, with externalName as the property name.
     */
    @Override public TypeInfo.Inclusion getInclusion() { return TypeInfo.Inclusion.EXTERNAL_PROPERTY; }
    @Override public String getPropertyName() { return externalName; }

    @Override
    public TypeSerializer withType(BeanProperty typeProperty)
    {
        // The same property instance returns this; otherwise a copy keeps formatter and
        // externalName.
        return (property == typeProperty) ? this :
               new ExternalTypeId(formatter, typeProperty, externalName);
    }
}

/*
 * Base for converters tied to an owning member, with abstract hooks to bind reader and writer
 * settings.
 */
package unnamed;

public abstract class ConverterBase
{
    public final MemberInfo _owner;

    public ConverterBase(MemberInfo owner)
    {
        _owner = owner;
    }

    public abstract AnnotatedMember2 getContext();

    public abstract InclusionConfig.Value bindReader(InclusionConfig.Value r);

    public abstract FormatConfig.Value bindWriter(FormatConfig.Value r);
}

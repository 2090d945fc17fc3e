/*
 * Builds a mapping failure from a generator or format and a name. Only those two values are passed
 * to the parent. The member, converter and property-definition arguments do not change what the
 * parent receives.
 */
package unnamed;

public class ElementSerializer extends MappingFailure
{
    /**
     * Routes to the generator-based constructor with the same three arguments.
     */
    public final static ElementSerializer create(
            final JsonGenerator value,
            final String handlerKey,
            final AnnotatedMember declaredType)
    {
        return new ElementSerializer(value, handlerKey, declaredType);
    }


    /**
     * Passes the format and name to the parent; the member argument is not passed on.
     */
    public ElementSerializer(
            final JsonFormat emitter,
            final String name,
            final AnnotatedMember id)
    {
        super(emitter, name);
    }


    public ElementSerializer(
            final JsonGenerator generator,
            final String name,
            final AnnotatedMember id)
    {
        super(generator, name);
    }


    /**
     * Only the generator and default string reach the parent, and the node is read only when it is
     * non-null.
     */
    public ElementSerializer(
            final JsonGenerator serForType,
            final String defaultToUse,
            final ConverterBase node,
            final PropertyDefinition sp)
    {
        super(serForType, defaultToUse);
        if (node != null)
        {
            AnnotatedMember annotatedField = node.owner;
        }
    }
}

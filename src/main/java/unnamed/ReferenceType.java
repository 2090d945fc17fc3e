/*
 * Describes a generic reference type that wraps one element type, printed as the raw class name
 * followed by the element in angle brackets. Instances are immutable. Each with and as method
 * returns this when the requested value is already in place (checked by identity), and otherwise a
 * new instance that copies every other field. Equality looks only at the exact class, the raw
 * class and the element type, so the fallback type, the handlers and the static flag are ignored.
 */
package unnamed;

public class ReferenceType extends BaseType
{
    /**
     * The referenced type, returned by getContentType, getElementType and getElementTypeAlias.
     */
    public final AnnotatedMember elementType;
    public final AnnotatedMember fallbackType;


    /**
     * @param referencedType Basic type being referenced
     * @param superClass Parent class (if any) for reference type
     */
    public ReferenceType(final Class<?> cl,
                         final AnnotationMap typeAnnotations,
                         final AnnotatedMember superClass, final AnnotatedMember[] superInterfaces,
                         final AnnotatedMember referencedType,
                         final AnnotatedMember contentValue,
                         final Object typeHandler, final Object valueHandler,
                         final boolean asStatic)
    {
        // The base hash is taken from the referenced type, so referencedType must not be null.
        super(cl, typeAnnotations, superClass, superInterfaces, referencedType.hash,
              typeHandler, valueHandler, asStatic);

        elementType = referencedType;
        // With no content value given, this instance itself is used, so fallbackType is never
        // null.
        fallbackType = contentValue == null ? this : contentValue;
    }


    @Override
    public String describe()
    {
        return rawClass.getName() + "<" +
               elementType.canonicalName() + ">";
    }


    @Override
    public AnnotatedMember withClass(
            final Class<?> subclass, final AnnotationMap newHandlers,
            final AnnotatedMember newSuperClass, final AnnotatedMember[] newSuperInterfaces)
    {
        // Rebinds to the given subclass and super types while keeping the element, fallback type,
        // handlers and static flag.
        return new ReferenceType(subclass,
                                 typeAnnotations, newSuperClass, newSuperInterfaces, elementType,
                                 fallbackType, typeHandler, valueHandler, isStatic);
    }


    @Override
    public AnnotatedMember withContentType(final AnnotatedMember contentType)
    {
        // Identity check, so an equal but distinct content type still produces a new instance.
        if(elementType == contentType) {
            return this;
        }

        return new ReferenceType(rawClass,
                                 typeAnnotations,
                                 superClass, superInterfaces,
                                 contentType,
                                 fallbackType,
                                 typeHandler, valueHandler, isStatic);
    }


    @Override
    public boolean equals(final Object o)
    {
        if(o == this) {
            return true;
        } else if(o == null) {
            return false;
        }
        // An exact class match is required, so a subclass instance never equals a ReferenceType.
        if(o.getClass() != ReferenceType.class) {
            return false;
        }
        final ReferenceType other = (ReferenceType)o;
        if(other.rawClass != rawClass) {
            return false;
        }
        return elementType.equals(other.elementType);
    }


    @Override
    public AnnotatedMember getContentType()
    {
        return elementType;
    }


    @Override
    public TypeDescriptor getElementType() { return elementType; }


    @Override
    public AnnotatedMember withContentValueHandler(final Object h)
    {
        // Compares against the element's value handler rather than this type's own, and applies
        // the new handler to the element type.
        return h == elementType.valueHandler ? this :
               new ReferenceType(rawClass,
                                 typeAnnotations,
                                 superClass, superInterfaces,
                                 elementType.withValueHandler(h),
                                 fallbackType,
                                 typeHandler, valueHandler, isStatic);
    }


    @Override
    public String toString()
    {
        // The element appears twice: first by canonical name inside the class text, then through
        // its own toString in the second pair of angle brackets.
        return new StringBuilder(40)
                .append("[reference type, class ")
                .append(rawClass.getName() + "<" + elementType.canonicalName() + ">")
                .append('<').append(elementType).append('>')
                .append(']')
                .toString();
    }


    @Override
    public boolean isReferenceType() { return true; }


    @Override
    public AnnotatedMember getElementTypeAlias() { return elementType; }


    @Override
    public ReferenceType asStatic()
    {
        // Also makes the element type static and sets the static flag; a type that is already
        // static returns itself.
        return isStatic ? this :
               new ReferenceType(rawClass,
                                 typeAnnotations,
                                 superClass, superInterfaces,
                                 elementType.asStatic(),
                                 fallbackType,
                                 typeHandler, valueHandler, true);
    }


    @Override
    public StringBuilder appendSignature(final StringBuilder sb)
    {
        // Builds the generic signature as the raw class signature, then '<', then the element's
        // signature, closed by ">;".
        JavaMember.appendClassSignature(rawClass, sb, false);
        sb.append('<');
        return elementType.appendSignature(sb).append(">;");
    }


    @Override
    public ReferenceType withTypeHandler(final Object h)
    {
        // Identity check; an equal but distinct handler still produces a copy.
        if( h == typeHandler ) {
            return this;
        }

        return new ReferenceType(rawClass,
                                 typeAnnotations,
                                 superClass, superInterfaces,
                                 elementType,
                                 fallbackType, h, valueHandler, isStatic);
    }


    @Override
    public ReferenceType withValueHandler(final Object h)
    {
        // Identity check on this type's own value handler, unlike withContentValueHandler, which
        // checks the element's.
        if( h == valueHandler ) {
            return this;
        }

        return new ReferenceType(rawClass,
                                 typeAnnotations,
                                 superClass, superInterfaces,
                                 elementType,
                                 fallbackType, typeHandler, h, isStatic);
    }
}

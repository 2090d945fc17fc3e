/*
 * Describes a property backed by a single member, together with its name, metadata and inclusion
 * settings. The member's kind decides which accessor reports it: a method with no parameters is
 * the getter, a method with one parameter is the setter, and fields and constructor parameters
 * come from their own accessors, while the other accessors return null.
 */
package unnamed;

/**
 * Basic property definition for properties that are based on a single member,
 * such as a field, a "getter"/"setter" method or a constructor parameter.
 */
public class SerializedProperty extends PropertyDefinition
{
    /**
     * Introspector used by fixAccess; when null, fixAccess does nothing.
     */
    public final AnnotationFilter _config;
    public final AnnotatedMember2 member;

    /**
     * Logical name of the property
     */
    public final PropertyAnnotation propName;

    /**
     * Metadata about property; {@link PropertyMeta#DEFAULT} when none is passed.
     */
    public final PropertyMeta metadata;

    /**
     * Inclusion rules for this property.
     */
    public final Inclusion.Value inclusion;

    public SerializedProperty(AnnotationFilter _config, AnnotatedMember2 member,
                                 PropertyAnnotation propName, PropertyMeta metadata, Inclusion.Value inclusion)
    {
        this._config = _config;
        this.member = member;
        this.propName = propName;
        // A null metadata argument becomes PropertyMeta.DEFAULT, so getMetadata never returns
        // null.
        this.metadata = (metadata == null) ? PropertyMeta.DEFAULT : metadata;
        this.inclusion = inclusion;
    }

    public static SerializedProperty create(Model<?> model,
                                            AnnotatedMember2 acc, PropertyAnnotation propName,
                                            PropertyMeta metadata, Inclusion.Include defaultInclusion)
    {
        Inclusion.Value inclusion = null;
        // A null or USE_DEFAULTS inclusion selects the shared DEFAULT_INCLUSION; any other value
        // is wrapped by Inclusion.Value.of with null as its second argument.
        if ((defaultInclusion == null) || (defaultInclusion == Inclusion.Include.USE_DEFAULTS)) {
            inclusion = DEFAULT_INCLUSION;
        } else {
            inclusion = Inclusion.Value.of(defaultInclusion, null);
        }
        // The model's annotation introspector becomes the _config that fixAccess uses later.
        return new SerializedProperty(model.getAnnotationIntrospector(),
                acc, propName, metadata, inclusion);
    }

    @Override
    public PropertyAnnotation getFullName() { return propName; }

    @Override
    public String getName() { return propName.simpleName; }

    @Override
    public Inclusion.Value getInclusion() { return inclusion; }

    @Override
    public PropertyMeta getMetadata() { return metadata; }

    @Override
    public boolean isRequired() { return false; }

    @Override
    public MethodMember getGetter() {
        if (member instanceof MethodMember) {
            // A method with two or more parameters is neither getter nor setter, so both accessors
            // return null for it.
            if (((MethodMember) member).getParameterCount() == 0) {
                return (MethodMember) member;
            }
        }
        return null;
    }

    @Override
    public FieldMember getField() {
        if (member instanceof FieldMember) {
            return (FieldMember) member;
        }
        return null;
    }

    @Override
    public ParameterMember getConstructorParameter() {
        if (member instanceof ParameterMember) {
            return (ParameterMember) member;
        }
        return null;
    }

    @Override
    public AnnotatedMember2 getMember() { return member; }

    @Override
    public Class<?> getType() {
        AnnotatedMemberBase m = member;
        // With no member the type falls back to Object.class.
        if (m == null) {
            return Object.class;
        }
        return m.getRawType();
    }

    @Override
    public MethodMember getSetter() {
        if (member instanceof MethodMember) {
            if (((MethodMember) member).getParameterCount() == 1) {
                return (MethodMember) member;
            }
        }
        return null;
    }

    @Override
    public PropertyAnnotation fixAccess() {
        // The introspector runs on the member only when both are present; the result is null in
        // every case.
        if (_config != null) {
            AnnotatedMember2 m = member;
            if (m != null) {
                _config.introspect(m);
            }
        }
        return null;
    }
}

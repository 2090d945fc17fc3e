/*
 * Immutable holder of object identity settings: the id property name, the scope class, the
 * generator and resolver types, and whether values are always written as ids. The constructor
 * fills in a default resolver type, and EMPTY supplies a no-name instance.
 */
package unnamed;

import com.fasterxml.jackson.databind.util.ClassUtil;
import com.fasterxml.jackson.annotation.ObjectIdResolver;
import com.fasterxml.jackson.databind.PropertyName;

/**
 * Object identity settings: id property, scope, generator, resolver and
 * whether values are always written as ids.
 */
public class ObjectIdInfo
{
    public final PropertyName propertyName;

    public final Class<?> scope;

    public final Class<? extends ObjectIdResolver> resolverType;

    public final Class<? extends Key2<?>> generatorType;

    public final boolean alwaysAsId;

    public ObjectIdInfo(PropertyName prop, Class<?> scope,
            Class<? extends Key2<?>> gen, boolean alwaysAsId, Class<? extends ObjectIdResolver> resolverType)
    {
        propertyName = prop;
        this.scope = scope;
        generatorType = gen;
        this.alwaysAsId = alwaysAsId;
        // A null resolver type is replaced by the ObjectIdResolver interface class itself, so
        // resolverType is never null.
        if (resolverType == null) {
            resolverType = ObjectIdResolver.class;
        }
        this.resolverType = resolverType;
    }

    @Override
    public String toString() {
        // resolverType is not part of this text.
        return Strings.startBuilder("ObjectIdInfo: propName=").
                append(propertyName)
                .append(", scope=")
                .append(ClassUtil.nameOf(scope))
                .append(", generatorType=")
                .append(ClassUtil.nameOf(generatorType))
                .append(", alwaysAsId=")
                .append(alwaysAsId)
                .toString();
    }

    /**
     * The shared empty instance: no property name, Object scope, a null generator, not always
     * written as an id, and the default resolver type.
     */
    public static final ObjectIdInfo EMPTY = new ObjectIdInfo(PropertyName.NO_NAME, Object.class,
            (Class<? extends Key2<?>>) null, false, null);
}

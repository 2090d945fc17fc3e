/*
 * An abstract contract for producing Item collections, either from a config, annotated member and
 * field, or from a config and type info.
 */
package unnamed;

import java.util.Collection;

public abstract class ItemResolver {

    public abstract Collection<Item> resolveWithContext(MapperConfigBase<?> tableHeader, AnnotatedMember2 memberHeader, AnnotatedMember field);

    public abstract Collection<Item> resolve(MapperConfigBase<?> tableHeader, TypeInfo memberHeader);

}

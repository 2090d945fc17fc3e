package unnamed;

import java.lang.reflect.Field;

/**
 * Strategy that turns Java fields into names.
 */
public interface FieldNameResolver
{
    /**
     * Method called to resolve name of a Java field
     * @param field Field to resolve name for
     * @return Name to use
     */
    String getFieldName(Field field);
}

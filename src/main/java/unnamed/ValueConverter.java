package unnamed;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;

public interface ValueConverter<IN, OUT>
{
    /**
     * Main conversion method.
     *
     * @param value Value to convert
     * @return Converted value
     */
    OUT convert(IN value);

    JavaType getType(TypeFactory typeCatalog);

    /**
     * Base for converters whose input and output are both untyped Object.
     */
    public abstract static class ObjectConverter
        implements ValueConverter<Object,Object>
    {
    }
}

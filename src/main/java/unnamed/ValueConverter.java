package unnamed;

public interface ValueConverter<IN, OUT>
{
    /**
     * Main conversion method.
     *
     * @param value Value to convert
     * @return Converted value
     */
    OUT convert(IN value);

    TypeDescriptor getType(TypeCatalog typeCatalog);

    /**
     * Base for converters whose input and output are both untyped Object.
     */
    public abstract static class ObjectConverter
        implements ValueConverter<Object,Object>
    {
    }
}

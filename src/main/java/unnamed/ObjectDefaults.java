package unnamed;

/**
 * Null defaults: a value, or a fallback in its place when it is null.
 */
public final class ObjectDefaults
{
    private ObjectDefaults()
    {
    }

    /**
     * @return value, or fallback when value is null
     */
    public static <T> T orDefault(T value, T fallback)
    {
        return value != null ? value : fallback;
    }

    /** Same as orDefault. */
    public static <T> T valueOrDefault(T value, T fallback)
    {
        return orDefault(value, fallback);
    }
}

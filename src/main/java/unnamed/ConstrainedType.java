package unnamed;

/**
 * @param <T> The entry type.
 */
public interface ConstrainedType<T extends Entry> {
}

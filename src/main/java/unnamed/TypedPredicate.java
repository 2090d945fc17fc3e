package unnamed;

/**
 * Tests a single value.
 *
 * @param <T> the type of the tested value
 */
@FunctionalInterface
public interface TypedPredicate<T> {
    /**
     * Returns true when the value passes the test. Null handling is up to each implementation.
     */
    boolean evaluate(T value);
}

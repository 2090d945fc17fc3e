package unnamed;

/**
 * Takes one value; the callback type of the stream subscribers. accept may throw, and the
 * callers catch what it throws.
 */
public interface Consumer2<T> {
    void accept(T value) throws Exception;
}

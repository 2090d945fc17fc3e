package unnamed;

/**
 * A function which receives four objects and produces a result.
 */
public interface QuadFunction<T1, T2, T3, T4, R> {
    /**
     * Applies this function.
     */
    R apply(T1 param1, T2 param2, T3 param3, T4 param4);
}

package unnamed;

/**
 * A function that accepts two arguments and produces a result.
 *
 * This is a functional interface whose functional method is apply(Object, Object).
 *
 * @param <T1> the type of the first argument to the function
 * @param <T2> the type of the second argument to the function
 * @param <R> the type of the result of the function
 */
public interface BinaryFunction2<T1, T2, R> {

    /**
     * The only abstract method, so lambdas and method references can implement this interface.
     */
    R apply(T1 t1, T2 t2);

}

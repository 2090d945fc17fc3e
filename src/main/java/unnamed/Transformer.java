/*
 * Produces a value of type T from a TransformSource.
 */
package unnamed;

public interface Transformer<T> {
    T transform(TransformSource output);
}

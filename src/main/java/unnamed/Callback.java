/*
 * Declares a one-method consumer that receives a single payload of type T.
 */
package unnamed;

public interface Callback<T> {
    void accept(final T payload);
}

/*
 * Generic interface over result type T that declares no methods.
 */
package unnamed;

public interface ResultListener<T> {
}

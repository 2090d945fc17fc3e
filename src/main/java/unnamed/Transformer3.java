/*
 * Generic interface over T and V declaring no methods of its own.
 */
package unnamed;

public interface Transformer3<T, V> {}

/*
 * Names the zero-argument function type that LazyValue calls to produce its value.
 */
package unnamed

typealias Initializer<T> = () -> T

/*
 * Combines ChainTransform from T to R with a TypedContinuation yielding R.
 */
package unnamed

interface ValueMapper<T, R> : ChainTransform<T, R>, TypedContinuation<R>

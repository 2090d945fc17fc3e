package unnamed

/**
 * Combines QUa and UTa, and its builder pairs QUa.b with UTa.
 */
interface ChainTransform<T, R> : QUa<R>, UTa<T, R> {
    fun newBuilder(): ChainTransformBuilder<T, R>
    interface ChainTransformBuilder<T, R> : QUa.b<R>, UTa<T, R>
}

/*
 * A function (T) -> R that is also a property, with a builder.
 */
package unnamed

import kotlin.reflect.KProperty

interface ChainTransform<T, R> : KProperty<R>, (T) -> R {
    fun newBuilder(): ChainTransformBuilder<T, R>
    interface ChainTransformBuilder<T, R> : KProperty.Getter<R>, (T) -> R
}

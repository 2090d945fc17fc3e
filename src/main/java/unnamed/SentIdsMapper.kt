/*
 * Rx function that ignores its input and returns outer.sentIds cast to R.
 */
package unnamed

import io.reactivex.functions.Function

class SentIdsMapper<T, R>(val outer: TextBindingBase) : Function<T, R> {
    override fun apply(value: T): R {
        return outer.sentIds as R
    }
}

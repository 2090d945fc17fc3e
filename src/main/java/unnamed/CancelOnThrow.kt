/*
 * Cancels the wrapped Retrofit call when it is invoked with any throwable.
 */
package unnamed

import kotlin.jvm.internal.Lambda
import retrofit2.Call

class CancelOnThrow(val job: Call<*>) : Lambda<Unit>(1), (Throwable) -> Unit {
    override fun invoke(e: Throwable) = job.cancel()
}

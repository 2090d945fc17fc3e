/*
 * Handles an Rx error by logging it and passing it, cast to Throwable, to
 * DataUploadJob.retryScheduling with the application context.
 */
package unnamed

import com.torvodor.app.jobs.DataUploadJob
import timber.log.Timber
import io.reactivex.functions.Consumer

internal class UploadRetryConsumer<T>(val outer: TextBindingBase): Consumer<T> {
    override fun accept(e: T) {
        Timber.d("NewYu We failed the upload, rescheduling")
        DataUploadJob.retryScheduling(outer.outer.outer.outer.applicationContext, e as Throwable)
    }
}

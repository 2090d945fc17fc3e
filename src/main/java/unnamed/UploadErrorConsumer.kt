/*
 * Passes each received error to ActiveSensorUploadJob.scheduleRetry with the job's application
 * context; input that is not a Throwable throws ClassCastException.
 */
package unnamed

import com.torvodor.app.jobs.ActiveSensorUploadJob

class UploadErrorConsumer<T>(@JvmField val job: ActiveSensorUploadJob) : Consumer2<Any?> {
    override fun accept(o: Any?) {
        val e = o as Throwable
        ActiveSensorUploadJob.scheduleRetry(job.applicationContext, e)
    }
}

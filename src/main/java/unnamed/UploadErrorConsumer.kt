package unnamed

import com.torvodor.app.jobs.ActiveSensorUploadJob

class UploadErrorConsumer<T>(@JvmField val uploadTask: UploadTask) : Consumer2<Any?> {
    override fun accept(o: Any?) {
        // Anything other than a Throwable fails here with ClassCastException before it is
        // reported.
        val e = o as Throwable
        ActiveSensorUploadJob.Companion.handleError(uploadTask.outer.outer.applicationContext, e)
    }
}

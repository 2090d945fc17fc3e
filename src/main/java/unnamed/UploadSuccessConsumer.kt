/*
 * Handles each upload result by resetting the upload job, passing the non-null entity to
 * onUploadSent, and rescheduling when sentIds is segmented.
 */
package unnamed

import com.torvodor.app.database.UploadDataSentEntity
import com.torvodor.app.jobs.DataUploadJob

class UploadSuccessConsumer<T>(val outer: TextBindingBase) :
        Consumer2<T> {
    override fun accept(value: T) {
        val uploadDataSent: UploadDataSentEntity? = value as UploadDataSentEntity?
        DataUploadJob.handleAction(DataUploadJob.UploadAction.RESET,
                outer.outer.outer.outer.applicationContext)
        outer.outer.outer.outer.onUploadSent(uploadDataSent!!)
        // Scheduling is retried only for segmented uploads, after the reset and the callback.
        if (outer.sentIds.segmented) {
            DataUploadJob.retryScheduling(outer.outer.outer.outer.applicationContext, null)
        }
    }
}

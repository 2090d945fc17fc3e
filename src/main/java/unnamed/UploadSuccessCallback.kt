package unnamed

import com.torvodor.app.jobs.ActiveSensorUploadJob

// Resets the upload job and deletes the pending result after a successful sensor upload
class UploadSuccessCallback<T>(
        val job: ActiveSensorUploadJob
) : Consumer2<Any> {
    override fun accept(response: Any) {
        Logger.d("Zorbit successful upload of sensor")
        val applicationContext = job.applicationContext
        ActiveSensorUploadJob.handleAction(ActiveSensorUploadJob.UploadAction.RESET, applicationContext)
        job.activeSensorToUpload.delete()
    }
}

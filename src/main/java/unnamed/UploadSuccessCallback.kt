package unnamed

import com.torvodor.app.jobs.ActiveSensorUploadJob

// Resets the upload job and deletes the pending result after a successful sensor upload
class UploadSuccessCallback<T>(
        val outer: SensorUploadCoroutine
) : Consumer2<AccountModel.UploadResult> {
    override fun accept(response: AccountModel.UploadResult) {
        Logger.d("Zorbit successful upload of sensor")
        val applicationContext = outer.sensorUploadModel.applicationContext
        ActiveSensorUploadJob.schedule(ActiveSensorUploadJob.UploadAction.RESET, applicationContext)
        (outer.sensorUploadModel.pendingResult as StringPreference?)?.delete()
    }
}

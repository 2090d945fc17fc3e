package unnamed

import androidx.work.ListenableWorker
import com.torvodor.app.core.App
import com.torvodor.app.jobs.ActiveSensorUploadJob
import com.torvodor.app.network.NumeraWebApi
import io.reactivex.disposables.Disposable

/**
 * With no sensorFlow, or a null value from it, no request is sent.
 */
fun sensorUpload(job: ActiveSensorUploadJob) {
    var disposable: Disposable? = null
    Logger.tree.d("assigning disposable")
    val provider = job.sensorFlow
    val manager = provider?.let { it.get() }
    if (manager != null) {
        val sensorPreference = job.activeSensorToUpload
        // A missing preference leaves activeSensor null, and the null is still wrapped into the
        // payload.
        val activeSensor = sensorPreference.get()
        val accountManager = manager as AccountManagerImpl
        val request = NumeraWebApi.CreatePersonRequest()
        request.domain = accountManager.domain
        request.gatewayType = accountManager.gateway
        request.userToken = AppPrefs.getUserToken(accountManager.application)
        val json = JsonObjectElement()
        json.add("activeSensor", json.wrap(activeSensor))
        request.domainData = accountManager.gson.toJson(json)
        disposable = accountManager.webApi.createPerson(request)
                .map(ApiResultMapper(accountManager))
                .subscribe(UploadSuccessCallback<Any>(job), UploadErrorConsumer<Any>(job))
    }
    // Always runs, so a job with no request gets a null disposable.
    job.scope = disposable
}

/**
 * The job's doWork: takes its dependencies from the app component and sends the active sensor to the
 * account server (sensorUpload); the answer arrives on UploadSuccessCallback or UploadErrorConsumer.
 */
fun ActiveSensorUploadJob.doWorkBlock(): ListenableWorker.Result {
    with(App.appComponent as AppComponent) {
        repository = provideAccountWebServiceProvider.get()
        uploadEnabled = providesAlarmRequiredProvider
        // The account and its server settings exist only once the configuration is downloaded.
        if (!repository.hasAppConfiguration()) return sendNothing()
        sensorFlow = flowProvider
        activeSensorToUpload = (flowProvider.get() as AccountManagerImpl).pendingSensorPref
    }
    // Sent for a signed-in user with setup complete, and only while a sensor waits to be sent.
    if (sensorFlow.get().isLoggedIn() && uploadEnabled.get() && !activeSensorToUpload.get().isNullOrEmpty()) {
        sensorUpload(this)
    } else {
        sendNothing()
    }
    return ListenableWorker.Result.success()
}

/** A run that sends nothing gets no answer to clear a pending retry, so it clears it here. */
private fun ActiveSensorUploadJob.sendNothing(): ListenableWorker.Result {
    ActiveSensorUploadJob.handleAction(ActiveSensorUploadJob.UploadAction.RESET, applicationContext)
    return ListenableWorker.Result.success()
}

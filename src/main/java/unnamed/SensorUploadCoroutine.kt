package unnamed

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

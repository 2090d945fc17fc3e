package unnamed

import androidx.work.ListenableWorker
import com.torvodor.app.core.App
import com.torvodor.app.jobs.LicenseCheckJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Injects the job's dependencies, runs the license check and waits for it to finish.
 */
suspend fun LicenseCheckJob.runLicenseCheck(scope: CoroutineScope): ListenableWorker.Result {
    // The job's fields are assigned before checkLicense starts.
    with (App.appComponent as AppComponent) {
        val licenseInfo = appModule.createAgreementStream()
        checkNotNull(licenseInfo) { "Cannot return null from a non-@Nullable @Provides method" }
        this@runLicenseCheck.licenseService = licenseInfo
        this@runLicenseCheck.licenseResult = alarmFlagProvider.get()
    }

    val licenseCheck: suspend CoroutineScope.() -> Unit = { checkLicense() }
    val licenseCheckJob = scope.async(block = licenseCheck)
    Logger.d("about to await on job")
    // await suspends until the check ends and rethrows its failure, so success is returned only
    // when it completes normally.
    licenseCheckJob.await()

    return ListenableWorker.Result.success()
}

/**
 * Runs the licence check and waits for its answer: a pass clears the licence-required preference,
 * a refusal goes to the job's error handling.
 */
private fun LicenseCheckJob.checkLicense() {
    licenseService.doOnComplete(LicenseCheckRunnable(this))
        .doOnError(LicenseCheckErrorConsumer<Any>(this))
        .onErrorComplete()
        .blockingAwait()
}

/*
 * Holds the upload worker's body. It configures the job through the app component, then checks
 * four conditions. Only when all four hold does it start the upload on Dispatchers.IO, with a
 * listener that logs a failure. It then awaits whichever deferred is current, either the no-op one
 * or the upload, and returns success when the await ends normally.
 */
package unnamed

import androidx.work.ListenableWorker
import com.torvodor.app.core.App
import com.torvodor.app.jobs.DataUploadJob
import com.torvodor.app.ui.common.DataMigrationActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlin.coroutines.Continuation

class DoWorkCoroutine(private val job: DataUploadJob) {
    suspend fun CoroutineScope.invoke(): ListenableWorker.Result {
        Logger.v("Upload job checking to see if we have work")
        val appComponent = App.appComponent as AppComponent
        appComponent.configureUploadJob(job)
        // This no-op deferred is the default, so the await below always has a job when any
        // condition fails or the checks throw.
        var deferred = async(
            block = RunUploadJobCoroutine(null)
        )
        try {
            val configFilePresent: Boolean =
                job.repository.hasAppConfiguration()
            val userIsLoggedIn: Boolean =
                job.serviceFlow.get()?.isLoggedIn() ?: false
            val setupIsComplete: Boolean =
                job.uploadFlag.get() ?: false
            val dataMigrationIsNotInProgress =
                !DataMigrationActivity.isDataMigrationInProgress(job.applicationContext)
            Logger.d("configFilePresent: $configFilePresent")
            Logger.d("userIsLoggedIn: $userIsLoggedIn")
            Logger.d("setupIsComplete: $setupIsComplete")
            Logger.d("dataMigrationIsNotInProgress: $dataMigrationIsNotInProgress")
            // All four must be true, and evaluation stops at the first false.
            if (configFilePresent
                && userIsLoggedIn
                && setupIsComplete
                && dataMigrationIsNotInProgress
            ) {
                // Replaces the default deferred, so the await below waits for the upload itself.
                deferred =
                    async(
                        Dispatchers.IO,
                        block = ScheduleJobCoroutine(this@DoWorkCoroutine, null)
                    )
                val completionListener = JobCompletionListener(this@DoWorkCoroutine)
                deferred.invokeOnCompletion(completionListener)
            }
        } catch (e: Throwable) {
            // Failures here are ignored; the current job is still awaited below
        }
        Logger.d("about to await on job")
        // If the upload threw, await rethrows that exception, so success is returned only after a
        // normal completion.
        deferred.await() // Waits here until the job finishes

        return ListenableWorker.Result.success()
    }

    /** The block awaited when no upload is scheduled: it does nothing. */
    private class RunUploadJobCoroutine(completion: Continuation<Any?>?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {}
    }

    /** Sends the job's next upload batch (DataUploadJob.scheduleUpload). */
    private class ScheduleJobCoroutine(val outer: DoWorkCoroutine, completion: Continuation<Any?>?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) = outer.job.scheduleUpload()
    }

    /** Logs the failure of the scheduled upload, if it failed. */
    private class JobCompletionListener(outer: DoWorkCoroutine) : (Throwable?) -> Unit {
        override fun invoke(e: Throwable?) {
            if (e != null) Logger.e(e, "Upload job failed")
        }
    }
}

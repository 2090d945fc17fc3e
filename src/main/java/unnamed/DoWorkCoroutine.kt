package unnamed

import androidx.work.ListenableWorker
import com.torvodor.app.core.App
import com.torvodor.app.jobs.DataUploadJob
import com.torvodor.app.ui.common.DataMigrationActivity

class DoWorkCoroutine(private val job: DataUploadJob) : Transform<ListenableWorker.Result> {
    suspend fun CoroutineScope.invoke(): ListenableWorker.Result {
        Logger.v("Upload job checking to see if we have work")
        val appComponent = App.appComponent as AppComponent
        appComponent.configureUploadJob(job)
        // Started first so there is always a job to await, even if the checks below throw.
        var deferred = CoroutineBuilders.async(
            this,
            block = RunUploadJobCoroutine(null)
        )
        try {
            // A null repository, flow or flag counts as false.
            val configFilePresent: Boolean =
                job.getRepository()?.hasAppConfiguration() ?: false
            val userIsLoggedIn: Boolean =
                job.getServiceFlow()?.get()?.isLoggedIn() ?: false
            val setupIsComplete: Boolean =
                job.getUploadFlag()?.get() ?: false
            val dataMigrationIsNotInProgress =
                !DataMigrationActivity.isDataMigrationInProgress(job.getApplicationContext())
            Logger.d("configFilePresent: $configFilePresent")
            Logger.d("userIsLoggedIn: $userIsLoggedIn")
            Logger.d("setupIsComplete: $setupIsComplete")
            Logger.d("dataMigrationIsNotInProgress: $dataMigrationIsNotInProgress")
            // Upload is scheduled only when all four conditions hold.
            if (configFilePresent
                && userIsLoggedIn
                && setupIsComplete
                && dataMigrationIsNotInProgress
            ) {
                // This replaces the first deferred, so only the scheduled job is awaited.
                deferred =
                    CoroutineBuilders.async(
                        this,
                        RendererDefaults.fallbackRenderer,
                        block = ScheduleJobCoroutine(this@DoWorkCoroutine, null)
                    )
                val completionListener = JobCompletionListener(this@DoWorkCoroutine)
                deferred.invokeOnCompletion(completionListener)
            }
        } catch (e: Throwable) {
            // Failures here are ignored; the current job is still awaited below
        }
        Logger.d("about to await on job")
        deferred.await() // Waits here until the job finishes

        // Success is returned whether or not an upload was scheduled.
        return ListenableWorker.Result.success()
    }
}

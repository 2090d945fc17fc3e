/*
 * Wraps WorkManager to enqueue and cancel tagged one-time workers. Both scheduling methods use the
 * same connected-network constraint. They return the request, or null when no context is given.
 * scheduleJob adds exponential backoff starting at 10 seconds, while rescheduleJob instead delays
 * the first run by the given number of seconds. cancelJob cancels all work with the tag.
 */
package unnamed

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkRequest
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.CancelWorkRunnable
import timber.log.Timber
import java.util.concurrent.TimeUnit

internal object UploadJobs {

    /**
     * Shared by every request built here, so changing it affects both scheduling paths.
     */
    private val constraints: Constraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .build()

    fun scheduleJob(context: Context?, clazz: Class<out ListenableWorker>, tag: String, human: String?, e: Throwable?): WorkRequest? {
        if (context == null) {
            Timber.e("Context is null, job will not run")
            return null
        }

        val request = OneTimeWorkRequest.Builder(clazz)
            .addTag(tag)
            .setConstraints(constraints)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10, TimeUnit.SECONDS)
            .build()

        val workStorage = WorkManager.getInstance(context)
        workStorage.enqueue(request)

        // human and the exception message are joined with no separator; a null human or a null
        // exception prints the text "null".
        Timber.d("Schedule job ${request.id} $human${e?.message}")
        return request
    }

    fun cancelJob(context: Context?, tag: String){
        if (context == null) return
        val storage = WorkManagerImpl.getInstance(context)

        Timber.d("Canceling upload job [$tag]")

        // The cancel runnable is handed to WorkManager's serial task executor, so cancelJob does
        // not wait for it to finish.
        val runnable = CancelWorkRunnable.forTag(tag, storage)
        storage.workTaskExecutor.serialTaskExecutor.execute(runnable)
        runnable.operation
    }

    fun rescheduleJob(context: Context?, clazz: Class<out ListenableWorker>, tag: String, human: String?, e: Throwable?, delay: Long): WorkRequest? {
        if (context == null) {
            Timber.e("Context is null, job will not run")
            return null
        }

        val request = OneTimeWorkRequest.Builder(clazz)
            .addTag(tag)
            .setConstraints(constraints)
            .setInitialDelay(delay, TimeUnit.SECONDS)
            .build()

        val workStorage = WorkManager.getInstance(context)
        workStorage.enqueue(request)
        // This request sets no backoff criteria, so WorkManager's default backoff applies if the
        // worker asks to retry.
        Timber.d("Rescheduled job %s in %d seconds (%s %s)", request.id.toString(), delay, human, e?.message)

        return request
    }
}

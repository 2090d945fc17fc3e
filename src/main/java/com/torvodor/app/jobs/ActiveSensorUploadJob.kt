/*
 * Runs a background worker for the active sensor upload and keeps one retry delay, shared by every
 * instance in the process, that drives its exponential back-off. The scheduling and retry paths
 * all change that delay through handleAction, which is synchronized on the companion, so every
 * change happens under one lock. A non-zero delay means a retry is pending: schedule then skips,
 * and scheduleRetry doubles the delay. When the delay moves between zero and non-zero, an upload
 * status broadcast is sent so the UI can refresh.
 */
package com.torvodor.app.jobs

import android.content.Context
import android.content.Intent
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import javax.inject.Inject
import kotlinx.coroutines.coroutineScope
import unnamed.AccountModel
import unnamed.doWorkBlock
import io.reactivex.disposables.Disposable
import unnamed.LabelingService
import unnamed.Logger
import unnamed.Preference2
import unnamed.Provider2
import unnamed.UploadJobs

class ActiveSensorUploadJob(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    /**
     * The injected fields are lateinit, so reading one before injection throws.
     */
    @Inject
    lateinit var activeSensorToUpload: Preference2<String>

    @Inject
    lateinit var repository: LabelingService

    @Inject
    lateinit var sensorFlow: Provider2<AccountModel>

    @Inject
    lateinit var uploadEnabled: Provider2<Boolean>

    // Assigned and read inside the doWork block
    var scope: Disposable? = null

    /**
     * coroutineScope waits for every child coroutine that doWorkBlock starts before it returns the
     * worker's Result.
     */
    override suspend fun doWork(): ListenableWorker.Result = coroutineScope {
        doWorkBlock()
    }

    enum class UploadAction {
        RESET, UPDATE, JOB_SCHEDULED
    }

    companion object {

        /**
         * Retry delay in seconds, as scheduleRetry logs it; zero means no retry is pending.
         */
        private var retryDelay = 0

        /**
         * Schedules the upload job
         */
        @JvmStatic
        fun schedule(context: Context) {
            // A pending retry counts as the job already running, so the existing retry is left in
            // place.
            if (!handleAction(UploadAction.JOB_SCHEDULED, context)) {
                Logger.d("NewYu Scheduling active sensor upload job")
                handleAction(UploadAction.RESET, context)

                // Any job under the same tag is cancelled before the new one is scheduled.
                UploadJobs.cancelJob(context, "active_sensor_upload_tag")
                UploadJobs.scheduleJob(context, ActiveSensorUploadJob::class.java, "active_sensor_upload_tag", null, null)
            } else {
                Logger.d("Skipping active sensor upload scheduling because job already running")
            }
        }

        @Synchronized
        fun handleAction(action: UploadAction, context: Context?): Boolean {
            when (action) {
                UploadAction.RESET -> {
                    // Only a move from a pending retry back to none broadcasts, so repeated resets
                    // stay silent.
                    if (retryDelay != 0) {
                        Logger.d("Notify UI it may need to update icons")

                        val intent = Intent("com.freestylelibre2.app.ca.action.UPLOAD_STATUS_CHANGE")
                        context?.sendBroadcast(intent)
                    }

                    // Reset retry delay
                    retryDelay = 0
                    Logger.d("Clear retry count %d", retryDelay)
                    return true
                }
                UploadAction.UPDATE -> {
                    // The first failure sets 60 and broadcasts. Later failures double the delay to
                    // 120, 240, 480, 960 and 1920, and the next value, 3840, is clipped to 3600.
                    if (retryDelay == 0) {
                        // Set initial retry delay
                        retryDelay = 60

                        val remoteUploadStatusIntent = Intent("com.freestylelibre2.app.ca.action.UPLOAD_STATUS_CHANGE")
                        context?.sendBroadcast(remoteUploadStatusIntent)


                    } else {
                        // Exponential backoff, up to 1 hour
                        retryDelay *= 2
                        if (retryDelay > 60 * 60) {
                            retryDelay = 60 * 60
                        }
                    }

                    Logger.d("NewYu Update retry count %d", retryDelay)
                    return true
                }
                UploadAction.JOB_SCHEDULED -> {
                    return retryDelay != 0
                }
            }
        }

        /**
         * Requests a retry of this job after the current retry delay.
         *
         * @param e optional failure passed on with the retry request
         */
        fun scheduleRetry(context: Context, e: Throwable?) {
            // Holding the companion lock across both the update and the read keeps another thread
            // from changing the delay in between; handleAction re-enters the same lock.
            val delay = synchronized(this) {
                handleAction(UploadAction.UPDATE, context)
                retryDelay
            }

            Logger.d("NewYu Active sensor retry delay of %d seconds", delay)
            UploadJobs.rescheduleJob(context, ActiveSensorUploadJob::class.java, "active_sensor_upload_tag",
                    "activeSensorToUpload.delete() failure", e, (delay * 1L))
        }
    }
}

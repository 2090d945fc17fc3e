package com.torvodor.app.jobs

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.google.gson.Gson
import com.torvodor.app.database.AppDatabaseImpl
import com.torvodor.app.database.UploadDataSentEntity
import com.torvodor.app.services.EventLogService
import com.torvodor.app.services.UniversalUploadFactory
import com.torvodor.app.upload.UniversalUpload
import java.sql.SQLException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import unnamed.AccountEvents
import unnamed.AppDatabase
import unnamed.AppPrefs
import unnamed.LabelingService
import unnamed.Logger
import unnamed.Marker2
import unnamed.PreferenceWriter
import unnamed.Provider2
import unnamed.AccountManagerImpl
import unnamed.CreateUploadDataCoroutine
import unnamed.DoWorkCoroutine
import unnamed.UploadPayload
import unnamed.UploadJobs
import io.reactivex.disposables.Disposable
import unnamed.AccountModel

class DataUploadJob(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    @Inject
    lateinit var database: AppDatabase

    @Inject
    lateinit var notificationManager: NotificationManager

    @Inject
    lateinit var repository: LabelingService

    @Inject
    lateinit var serviceFlow: Provider2<AccountModel>

    @Inject
    lateinit var uploadFlow: Provider2<Marker2>

    @Inject
    lateinit var uploadFactory: UniversalUploadFactory

    @Inject
    lateinit var uploadFlag: Provider2<Boolean>

    @Inject
    lateinit var retryFlag: Provider2<Boolean>

    // Assigned and read inside the doWork block
    private lateinit var scope: Disposable

    // Set when a batch goes out; its answer then clears or lengthens the retry delay.
    private var sent = false

    override suspend fun doWork(): ListenableWorker.Result = coroutineScope {
        doWorkBlock()
    }

    /** Runs DoWorkCoroutine in this scope. */
    private suspend fun CoroutineScope.doWorkBlock(): ListenableWorker.Result =
        with(DoWorkCoroutine(this@DataUploadJob)) { invoke() }.also {
            // A run that sends nothing gets no answer to clear a pending retry, so it clears it here.
            if (!sent) handleAction(UploadAction.RESET, applicationContext)
        }

    /**
     * Sends one batch built from the stored high-water marks to the account server. On success the
     * marks are saved, and a further batch is scheduled when more records are pending; on failure
     * the job is rescheduled with its back-off. Nothing is sent when the batch is empty.
     */
    suspend fun scheduleUpload() {
        val data = (database as AppDatabaseImpl).uploadDataSent
        val upload = uploadMeasurements(data) ?: return
        if (!UniversalUpload.isNotNullAndEmpty(upload)) return
        val account = serviceFlow.get() as AccountManagerImpl
        val payload = UploadPayload()
        payload.domain = account.domain
        payload.gatewayType = account.gateway
        payload.userToken = AppPrefs.getUserToken(applicationContext)
        payload.deviceData = upload
        sent = true
        try {
            account.webApi.uploadMeasurements(payload).map { account.handleResponse(applicationContext, it) }.blockingFirst()
        } catch (e: Throwable) {
            Logger.d("NewYu We failed the upload, rescheduling")
            scheduleRetry(applicationContext, e)
            return
        }
        handleAction(UploadAction.RESET, applicationContext)
        handleUploadSuccess(data)
        // Segmented sends start another scheduling pass.
        if (data.pendingUpload) scheduleRetry(applicationContext, null)
    }

    suspend fun uploadMeasurements(data: UploadDataSentEntity?): UniversalUpload? {
        // The upload object is built on the IO dispatcher rather than on the caller's context.
        return withContext(Dispatchers.IO) {
            CreateUploadDataCoroutineBlock(data)
        }
    }

    /** The batch CreateUploadDataCoroutine builds from data's marks in this scope; null without marks or on failure. */
    private suspend fun CoroutineScope.CreateUploadDataCoroutineBlock(data: UploadDataSentEntity?): UniversalUpload? =
        CreateUploadDataCoroutine(this@DataUploadJob, data ?: return null).invoke(this)

    private fun handleUploadSuccess(data: UploadDataSentEntity) {
        try {
            Logger.d("NewYu Succesful upload, finished updating = " + data.pendingUpload)
            UploadDataSentEntity.logSentIds(data) // debug to show what is saved.
            // The record is saved before pendingUpload is checked, so progress from a partial
            // upload is kept as well.
            (database as AppDatabaseImpl?)?.uploadDataSentDao?.createOrUpdate(data)
            // The completed-upload version is written only when nothing is left pending, meaning a
            // partial upload does not mark completion.
            if (!data.pendingUpload) {
                PreferenceWriter.setLastCompletedUploadVersion(applicationContext, "2.5.3.6373")
                Logger.d("NewYu upload %s", AppPrefs.getLastVersionThatCompletedUpload(applicationContext))
                // debug output
                UploadDataSentEntity.logSentIds(data)
            }
        } catch (e: SQLException) {
            // A failed save is logged and reported as SYS_UNEXPECTED, then swallowed. The
            // notification below is still cancelled.
            Logger.e(e, "Failed to save upload info")
            EventLogService.logError(applicationContext, AccountEvents.EventType.SYS_UNEXPECTED.code)
        }

        // This sits outside the try, so the "DataUpload"/1001 notification is cleared whether or
        // not the save succeeded.
        notificationManager?.cancel("DataUpload", 1001)
    }

    // Intentionally empty
    fun configureGson(gson: Gson?) {}

    private enum class UploadAction {
        RESET, UPDATE, JOB_SCHEDULED
    }

    companion object {

        /**
         * Seconds until the next retry, shared across instances. 0 means no retry is pending, and
         * schedule() reads any other value as the job already being active.
         */
        private var retryDelay = 0

        /**
         * Schedules the upload job
         */
        fun schedule(context: Context) {
            // While a retry is pending, a new schedule request is ignored so the queued backoff
            // run is kept.
            if (!handleAction(UploadAction.JOB_SCHEDULED, context)) {
                handleAction(UploadAction.RESET, context)

                Logger.d("Scheduling data upload job")
                UploadJobs.cancelJob(context, "data_upload_job_tag")
                UploadJobs.scheduleJob(context, DataUploadJob::class.java, "data_upload_job_tag", null, null)
            } else {
                Logger.d("Skipping scheduling data upload because job already running")
            }
        }

        /**
         * Requests a retry of this job after the current retry delay.
         *
         * @param e optional failure; without one the job is rescheduled with no delay
         */
        private fun scheduleRetry(context: Context, e: Throwable?) {
            // UPDATE runs even when e is null, so the backoff keeps growing although that
            // particular reschedule uses no delay.
            val delay = synchronized(this) {
                handleAction(UploadAction.UPDATE, context)
                retryDelay
            }

            Logger.d("Data upload retry delay of %d seconds", delay)
            UploadJobs.rescheduleJob(context, DataUploadJob::class.java, "data_upload_job_tag",
                    "uploadMeasurements(data) failure", e, if (e == null) 0L else (delay * 1L))

        }

        /**
         * Synchronized on the companion so that the read-modify-write of retryDelay is not
         * interleaved between callers.
         */
        @Synchronized
        private fun handleAction(action: UploadAction, context: Context?): Boolean {

            when (action) {
                UploadAction.RESET -> {
                    if (retryDelay != 0) {
                        Logger.d("Notify UI it may need to update icons")

                        val intent = Intent("com.freestylelibre2.app.ca.action.UPLOAD_STATUS_CHANGE")
                        context?.sendBroadcast(intent)

                    }

                    // Reset retry delay
                    retryDelay = 0
                    Logger.d("Clear retry delay %d", retryDelay)
                    return true
                }
                UploadAction.UPDATE -> {
                    // The transition out of 0 is the only place the UI is told that a retry streak
                    // has started.
                    if (retryDelay == 0) {

                        // Set initial retry delay
                        retryDelay = 60

                        val remoteUploadStatusIntent = Intent("com.freestylelibre2.app.ca.action.UPLOAD_STATUS_CHANGE")
                        context?.sendBroadcast(remoteUploadStatusIntent)

                    } else {
                        // Exponential backoff, up to 1 hour
                        retryDelay *= 2
                        // After 60, doubling gives 120, 240, 480, 960, 1920, and the next step
                        // (3840) is capped to 3600.
                        if (retryDelay > 60 * 60) {
                            retryDelay = 60 * 60
                        }
                    }

                    return true
                }
                UploadAction.JOB_SCHEDULED -> {
                    return retryDelay != 0
                }
            }
        }
    }

}

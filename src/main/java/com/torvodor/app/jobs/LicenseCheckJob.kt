/*
 * Runs a licence check as a background worker and stores the outcome in licenseResult. A passing
 * check stores false, and a failure that maps to an invalid-licence event stores true. Any other
 * failure schedules the job again with the error attached. The companion functions let outside
 * callers reach the private outcome handlers on a given job.
 */
package com.torvodor.app.jobs

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import javax.inject.Inject
import kotlinx.coroutines.coroutineScope
import unnamed.AccountEvents
import unnamed.LicenseInfo
import unnamed.Preference2
import unnamed.UploadJobs
import unnamed.runLicenseCheck

class LicenseCheckJob(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    @Inject
    lateinit var licenseService: LicenseInfo

    @Inject
    lateinit var licenseResult: Preference2<Boolean?>

    override suspend fun doWork(): ListenableWorker.Result = coroutineScope {
        runLicenseCheck(this)
    }

    private fun handleLicenseError(throwable: Throwable?) {
        // Only an error that AccountEvents maps to SYS_INVALID_LICENSE is a final answer; every
        // other error is treated as retryable.
        if (AccountEvents.fromException(throwable) == AccountEvents.EventType.SYS_INVALID_LICENSE) {
            licenseResult?.set(true)
        } else {
            scheduleFailure(applicationContext, throwable)
        }
    }

    private fun resolveInvalid() {
        licenseResult?.set(false)
    }

    companion object {
        /** The check passed: the licence is not required (LicenseCheckRunnable). */
        fun resolveInvalid(job: LicenseCheckJob) = job.resolveInvalid()

        /** The check failed with {@code throwable} (LicenseCheckErrorConsumer). */
        fun onLicenseFailure(job: LicenseCheckJob, throwable: Throwable?) = job.handleLicenseError(throwable)

        /**
         * Schedules the license check job
         */
        fun schedule(context: Context) {
            UploadJobs.scheduleJob(context, LicenseCheckJob::class.java, "license_check_tag", null, null)
        }

        /**
         * Uses the same tag as schedule and adds a failure reason and the throwable.
         */
        fun scheduleFailure(context: Context, throwable: Throwable?) {
            UploadJobs.scheduleJob(context, LicenseCheckJob::class.java, "license_check_tag",
                    "LicenseCheck failure", throwable)
        }
    }
}

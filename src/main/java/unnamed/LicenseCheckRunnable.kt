/*
 * Adapts LicenseCheckJob.resolveInvalid to RxJava's Action so it can serve as a callback for the
 * stored job.
 */
package unnamed

import com.torvodor.app.jobs.LicenseCheckJob
import io.reactivex.functions.Action

class LicenseCheckRunnable(val job: LicenseCheckJob) : Action {
    override fun run() {
        // Hands the job to LicenseCheckJob.resolveInvalid.
        LicenseCheckJob.resolveInvalid(job)
    }
}

/*
 * Forwards a stream error to LicenseCheckJob.onLicenseFailure; a non-Throwable argument fails the
 * cast with ClassCastException.
 */
package unnamed

import com.torvodor.app.jobs.LicenseCheckJob
import io.reactivex.functions.Consumer

class LicenseCheckErrorConsumer<T>(val job: LicenseCheckJob) : Consumer<Any> {
    override fun accept(throwable: Any) {
        LicenseCheckJob.onLicenseFailure(job, throwable as Throwable)
    }
}

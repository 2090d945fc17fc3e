package unnamed

import com.torvodor.app.jobs.LicenseCheckJob

class LicenseCheckErrorConsumer<T>(val holder: LicenseCheckHolder) : rQa<Any> {
    override fun accept(throwable: Any) {
        // This cast throws ClassCastException if a non-Throwable value is delivered.
        LicenseCheckJob.onLicenseFailure(holder.outer.outer, throwable as Throwable)
    }
}

package unnamed

import com.torvodor.app.jobs.LicenseCheckJob

class LicenseCheckRunnable(val holder: LicenseCheckHolder) : nQa {
    override fun run() {
        // Hands the holder's outer-of-outer instance to LicenseCheckJob.resolveInvalid.
        LicenseCheckJob.resolveInvalid(holder.outer.outer)
    }
}

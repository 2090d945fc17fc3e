package unnamed

import com.torvodor.app.jobs.LicenseCheckJob
import io.reactivex.functions.Action

class LicenseCheckRunnable(val holder: LicenseCheckHolder) : Action {
    override fun run() {
        // Hands the holder's outer-of-outer instance to LicenseCheckJob.resolveInvalid.
        LicenseCheckJob.resolveInvalid(holder.outer.outer)
    }
}

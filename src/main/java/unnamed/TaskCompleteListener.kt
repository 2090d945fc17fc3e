/*
 * Forwards a completed location-settings task to LocationChecker, which handles the result for the
 * given LocationPermissions. If that handling throws ApiException, the exception goes to
 * LocationChecker.handleError with the same holder instead.
 */
package unnamed

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

internal class TaskCompleteListener<TResult>(private val callbackHolder: LocationPermissions) : OnCompleteListener<LocationSettingsResponse> {

    override fun onComplete(task: Task<LocationSettingsResponse>) {
        try {
            LocationChecker.handleResult(task, callbackHolder)
        } catch (e : ApiException) {
            LocationChecker.handleError(e, callbackHolder)
        }
    }
}

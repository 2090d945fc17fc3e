package unnamed

import android.app.AlertDialog
import com.torvodor.app.ui.account.ParentPasswordActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Logs in with the parent's password off the main thread, then either calls onLoginSuccess or
 * passes the failure to ErrorReporter.
 */
suspend fun submitClickedCoroutine(
    activity: ParentPasswordActivity,
    progressDialog: AlertDialog?,
    password: String
) {

    val TAG = "performNetworkRequest"

    Timber.tag(TAG).d("----------")
    Timber.tag(TAG).d("About to perform a network request")
    Timber.tag(TAG).d("\t\tLocation: ${activity.localClassName}")
    Timber.tag(TAG).d("\t\tName: Login with parent's password")

    var requestResult: Any? = null
    var error: Throwable? = null

    // Any failure of the login call is caught and kept in error, so the dialog is still dismissed
    // and the failure reaches ErrorReporter below.
    try {
        requestResult = withContext(Dispatchers.IO) {
            // Log in with the parent's password
            parentPasswordLoginCoroutine(activity, password)
        }

    } catch (e: Throwable) {
        error = e
    }

    Timber.tag(TAG).d("Network request result: $requestResult")

    // Dismissed before branching, so the dialog closes on both success and failure.
    if (progressDialog != null) {
        CoroutineUtils.dismissDialog(progressDialog, "CoroutineUtils.performNetworkRequest()")
    }

    Timber.tag(TAG).d("Dismissed the progress dialog")

    // A result that is not a Boolean counts as false
    val result = requestResult as? Boolean ?: false

    Timber.tag(TAG).d("The result as a boolean: $result")

    if (result) {

        Timber.tag(TAG).d("Request was successful; invoking onSuccess()")

        // If this executes, login has been successful
        activity.onLoginSuccess()

    } else {

        Timber.tag(TAG).d("Request was NOT successful; invoking onFailure() or handling error")

        // No failure handler is set, so the error always gets the default handling
        ErrorReporter.handleError(activity, error)
    }

    Timber.tag(TAG).d("Done with performNetworkRequest()")
    Timber.tag(TAG).d("----------")
}

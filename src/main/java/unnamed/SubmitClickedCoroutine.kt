package unnamed

import android.app.AlertDialog
import com.torvodor.app.ui.account.ParentPasswordActivity
import kotlinx.coroutines.CoroutineScope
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
        Preconditions.dismissDialog(progressDialog, "CoroutineUtils.performNetworkRequest()")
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

/**
 * The parent password screen's submit as the screen starts it (the typed password comes as
 * dialogTitle): runs submitClickedCoroutine.
 */
class SubmitClickedCoroutine(
    val host: ParentPasswordActivity,
    val progressDialog: AlertDialog?,
    val dialogTitle: String,
    var error: Throwable?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = submitClickedCoroutine(host, progressDialog, dialogTitle)
}

/**
 * Checks the parent's password against the signed-in account: a login with the account's e-mail
 * that leaves the account's phone as it is (as the first commit's connection check does). True when
 * the server accepts it; a refusal is thrown.
 */
private fun parentPasswordLoginCoroutine(activity: ParentPasswordActivity, password: String): Boolean =
    activity.presenter?.login(activity.pendingResult?.get(), password, false, false)?.blockingFirst(false) ?: false

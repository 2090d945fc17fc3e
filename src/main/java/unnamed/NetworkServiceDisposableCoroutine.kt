/*
 * Runs the network check for a web view screen on the IO dispatcher, then dismisses the progress
 * dialog and acts on the outcome. A true result opens the parent password screen. A null result
 * sends the error to the screen's ErrorHandlerLambda first, and then to ErrorReporter if that
 * handler returns null.
 */
package unnamed

import android.app.AlertDialog
import com.torvodor.app.ui.account.ParentPasswordActivity
import com.torvodor.app.ui.common.WebViewActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

suspend fun networkServiceDisposableCoroutine(
    activity: WebViewActivity,
    progressDialog: AlertDialog?
) {

    val TAG = "performNetworkRequest"

    Timber.tag(TAG).d("----------")
    Timber.tag(TAG).d("About to perform a network request")
    Timber.tag(TAG).d("\t\tLocation: ${activity.localClassName}")
    Timber.tag(TAG).d("\t\tName: WebViewActivity")

    var requestResult: Any? = null
    var error: Throwable? = null
    val errorHandlerLambda = ErrorHandlerLambda(activity)

    try {
        // The check runs on the IO dispatcher; a throw other than cancellation is kept in error rather than propagated.
        requestResult = withContext(Dispatchers.IO) {
            networkServiceCheckCoroutine(activity)
        }

    } catch (e: Throwable) {
        // Cancellation is rethrown so that cancelling the calling scope stops this coroutine
        // instead of being reported as a failed request.
        if (e is CancellationException) throw e
        error = e
    }

    Timber.tag(TAG).d("Network request result: $requestResult")

    if (progressDialog != null) {
        Preconditions.dismissDialog(progressDialog, "CoroutineUtils.performNetworkRequest()")
    }

    Timber.tag(TAG).d("Dismissed the progress dialog")

    // A result that is not a Boolean counts as false
    val result = requestResult as? Boolean ?: false

    Timber.tag(TAG).d("The result as a boolean: $result")

    // Since result is true only for a non-null value, this branch runs for any non-null result; a
    // false result lands here and does nothing more.
    if (requestResult != null || result) {

        Timber.tag(TAG).d("Request was successful; invoking onSuccess()")

        if (requestResult == true) {
            activity.waitingForParentPassword.value = true
            Timber.d("StartingActvity: %s", ParentPasswordActivity.createIntent(activity))
            // The screen's result comes back to this activity's onActivityResult with request code
            // 0.
            activity.startActivityForResult(
                ParentPasswordActivity.createIntent(activity),
                0
            )
        }

    } else {

        // Here requestResult is null, and error is also null when the check returned null without
        // throwing.
        Timber.tag(TAG).d("Request was NOT successful; invoking onFailure() or handling error")

        // Fall back to the default error handling when the failure handler gives no result
        if (errorHandlerLambda == null || errorHandlerLambda(error) == null) {
            ErrorReporter.handleError(activity, error)
        }
    }

    Timber.tag(TAG).d("Done with performNetworkRequest()")
    Timber.tag(TAG).d("----------")
}

/*
 * Loads the agreement file on the IO dispatcher and then dismisses the progress dialog. It then
 * either loads the returned path into the web view or passes the caught error to the view holder's
 * failure handler. Each step is logged under one tag.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the agreement file in the background, then shows it in the web view
 * or hands the failure to the error handling.
 */
suspend fun CoroutineScope.performNetworkRequest(viewHolder: HipaaAgreementController,
                                                 anchorHolder: HipaaAgreementController) {
    val activity = viewHolder.activity
    val progressDialog = viewHolder.progressDialog
    val tag = "performNetworkRequest"
    val viewInfo = "AgreementView"
    var result: Any? = null
    var error: Throwable? = null

    // Routes a failed load, with whatever was thrown or null, to the controller's own failure
    // handling.
    val onFailure: ((Throwable?) -> Unit)? = { thrown -> viewHolder.onAgreementLoadFailed(thrown) }

    Logger.tag(tag).d("----------")
    Logger.tag(tag).d("About to perform a network request")
    Logger.tag(tag).d("\t\tLocation: ${activity?.localClassName}")
    Logger.tag(tag).d("\t\tName: $viewInfo")

    try {
        // This suspends the caller while the load runs off the main thread. Any throwable is
        // caught and kept in error for the failure branch.
        val networkResult = withContext(Dispatchers.IO) { viewHolder.loadAgreementFile() }
        result = networkResult
    }
    catch (thrown: Throwable) {
        result = null
        error = thrown
    }

    Logger.tag(tag).d("Network request result: $result")

    // The dialog is dismissed before either branch, so it closes whether the load worked or not.
    Preconditions.dismissSafely(progressDialog, "CoroutineUtils.performNetworkRequest()")
    Logger.tag(tag).d("Dismissed the progress dialog")

    val resultAsBoolean = result as? Boolean ?: false
    Logger.tag(tag).d("The result as a boolean: $resultAsBoolean")

    if (result != null || resultAsBoolean) {
        Logger.tag(tag).d("Request was successful; invoking onSuccess()")
        val url = result as String
        val anchor = anchorHolder.anchor
        viewHolder.webView?.loadUrl("file:///$url${if (anchor.isNullOrEmpty()) "" else "#${anchorHolder.anchor}"}")
    }
    else {
        Logger.tag(tag).d("Request was NOT successful; invoking onFailure() or handling error")
        if (onFailure?.invoke(error) == null) {
            ErrorReporter.report(activity, error)
        }
    }

    Logger.tag(tag).d("Done with performNetworkRequest()")
    Logger.tag(tag).d("----------")
}

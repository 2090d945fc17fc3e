/*
 * Runs onCancelled on RendererDefaults.fallbackRenderer and catches any throwable, then dismisses
 * the dialog if one was given and routes the outcome: a null result goes to onFailure with the
 * caught error, and any non-null result goes to onSuccess.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import kotlinx.coroutines.withContext

suspend fun performNetworkRequest (
        activity: Activity?,
        name: String,
        dialog: AlertDialog?,
        onFailure: ParameterizedAction?,
        onCancelled: Initializer?,
        onSuccess: ParameterizedAction
) {
    Logger.tag("performNetworkRequest").d("----------")
    Logger.tag("performNetworkRequest").d("About to perform a network request")
    Logger.tag("performNetworkRequest").d("\t\tLocation: ${activity?.getLocalClassName()}")
    Logger.tag("performNetworkRequest").d("\t\tName: $name")
    var e: Throwable? = null
    var result: Any? = null

    try {
        result = withContext(RendererDefaults.fallbackRenderer) {
            onCancelled?.invoke()
        }
    } catch (throwable: Throwable) {
        // Kept for onFailure; the dialog below is still dismissed after an exception.
        e = throwable
    }
    Logger.tag("performNetworkRequest").d("Network request result: $result")
    if (dialog != null) {
        Preconditions.dismissDialog(dialog, "CoroutineUtils.performNetworkRequest()")
    }
    Logger.tag("performNetworkRequest").d("Dismissed the progress dialog")
    val successResult = result as? Boolean ?: false
    Logger.tag("performNetworkRequest").d("The result as a boolean: $successResult")
    // A null result is never true, so only null counts as failure here; a Boolean false still
    // reaches onSuccess.
    if (result == null && !successResult) {
        Logger.tag("performNetworkRequest").d("Request was NOT successful; invoking onFailure() or handling error")
        // With no onFailure, or when its process returns null, the error goes to
        // ErrorReporter.handleError instead.
        if (onFailure?.process(e) == null) {
            ErrorReporter.handleError(activity, e)
        }
    }
    else {
        Logger.tag("performNetworkRequest").d("Request was successful; invoking onSuccess()")
        onSuccess.process(result)
    }
    Logger.tag("performNetworkRequest").d("Done with performNetworkRequest()")
    Logger.tag("performNetworkRequest").d("----------")
}

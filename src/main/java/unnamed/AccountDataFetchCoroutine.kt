package unnamed

import android.app.AlertDialog
import com.torvodor.app.ui.account.AccountProfileUpdateActivity

/**
 * Any Throwable from the request is caught, so a failed request reaches handleRetrofitError
 * instead of escaping this coroutine.
 */
suspend fun CoroutineScope.fetchAccountData(profileActivity: AccountProfileUpdateActivity, progressDialog: AlertDialog?) {
    val logTag = "performNetworkRequest"

    loggerFor(logTag).d("----------")
    loggerFor(logTag).d("About to perform a network request")
    loggerFor(logTag).d("\t\tLocation: ${profileActivity.localClassName}")
    loggerFor(logTag).d("\t\tName: Retrieve account data")

    val (result, networkException) = try {
        Pair<Any?, Throwable?>(withContext(fallbackRenderer) { requestAccountData(profileActivity) }, null)
    } catch (e: Throwable) {
        Pair<Any?, Throwable?>(null, e)
    }

    loggerFor(logTag).d("Network request result: $result")

    // The dialog is dismissed before branching, so it closes on both success and failure.
    progressDialog?.let {
        dismissProgressDialog(it, "CoroutineUtils.performNetworkRequest()")
    }
    loggerFor(logTag).d("Dismissed the progress dialog")

    val resultAsBoolean = result as? Boolean ?: false
    loggerFor(logTag).d("The result as a boolean: $resultAsBoolean")

    // Only a null result takes the failure path, because resultAsBoolean is always false when
    // result is null.
    if (result == null && !resultAsBoolean) {
        loggerFor(logTag).d("Request was NOT successful; invoking onFailure() or handling error")
        handleRetrofitError(profileActivity, networkException)
    } else {
        loggerFor(logTag).d("Request was successful; invoking onSuccess()");
        @Suppress("UNCHECKED_CAST")
        val requestSuccessful = result as Result3<AccountModel.AccountData?, Boolean?>?
        val accountData = requestSuccessful?.left;
        // A null right value means no profile is needed.
        val needsProfile = requestSuccessful?.right ?: false
        profileActivity.populateFields(accountData, needsProfile);
    }

    loggerFor(logTag).d("Done with performNetworkRequest()")
    loggerFor(logTag).d("----------")
}

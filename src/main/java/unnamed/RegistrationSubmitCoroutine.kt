/*
 * Suspending registration submit. It logs the request, runs RegistrationActivity.register off the
 * main thread, dismisses the progress dialog, and then either reports the failure or restores the
 * saved agreements and starts the next activity. The agreement snapshot must be taken before the
 * request, and the dialog is dismissed before either outcome is handled.
 */
package unnamed

import android.app.AlertDialog
import com.torvodor.app.ui.account.RegistrationActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RegistrationSubmitCoroutine(
    coroutineScope: CoroutineScope,
    mEnvironmentString: RegistrationActivity,
    progressDialog: AlertDialog?
    ) {
    val logTag = "performNetworkRequest"
    val taskName = "Register a new account"
    Logger.tag(logTag).d("----------")
    Logger.tag(logTag).d("About to perform a network request")
    Logger.tag(logTag).d("\t\tLocation: ${mEnvironmentString.localClassName}")
    Logger.tag(logTag).d("\t\tName: $taskName")

    var error: Throwable? = null
    // Read before the request: registering over an earlier account wipes the stored agreements.
    val agreementStates = mEnvironmentString.getAgreementStates()
    // Any exception is stored so it can go to ErrorReporter, and the result becomes null.
    val result: Boolean? = try {
        withContext(Dispatchers.IO) {
            // blockingFirst blocks its thread, which is why the IO dispatcher is used; a null
            // observable gives a null result.
            RegistrationActivity.register(mEnvironmentString)?.blockingFirst()
        }
    } catch (e: Throwable) {
        error = e
        null
    }
    Logger.tag(logTag).d("Network request result: $result")
    if (progressDialog != null) {
        Preconditions.dismissSafely(progressDialog, "CoroutineUtils.performNetworkRequest()")
    }
    Logger.tag(logTag).d("Dismissed the progress dialog")

    val resultAsBoolean = result ?: false
    Logger.tag(logTag).d("The result as a boolean: $resultAsBoolean")
    // This reduces to result == null. A false result takes the else branch and does nothing.
    if (result == null && !resultAsBoolean) {
        Logger.tag(logTag).d("Request was NOT successful; invoking onFailure() or handling error")
        ErrorReporter.handleError(mEnvironmentString, error)
    } else {
        Logger.tag(logTag).d("Request was successful; invoking onSuccess()")
        if (result == true) {
            RegistrationActivity.restoreAgreements(
                mEnvironmentString,
                agreementStates
            )
            Logger.d(
                "StartingActvity: %s",
                mEnvironmentString.getResultLauncher()?.get()
            )

            // The launcher may yield null, and that null is passed straight to startActivity.
            mEnvironmentString.startActivity(mEnvironmentString.getResultLauncher()?.get())
        }
    }
    Logger.tag(logTag).d("Done with performNetworkRequest()")
    Logger.tag(logTag).d("----------")
}

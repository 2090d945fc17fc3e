package unnamed

import android.app.AlertDialog
import com.torvodor.app.ui.account.RegistrationActivity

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
    // Any Throwable from submitRegistration becomes a null result, kept for the error handler.
    val result: Boolean? = try {
        CoroutineBuilders.withContext(CoroutineDispatchers.IO) {
            mEnvironmentString.submitRegistration()
        }
    } catch (e: Throwable) {
        error = e
        null
    }
    Logger.tag(logTag).d("Network request result: $result")
    // The dialog is dismissed on success and failure alike, before the outcome is handled.
    if (progressDialog != null) {
        CoroutineBuilders.dismissSafely(progressDialog, "CoroutineUtils.performNetworkRequest()")
    }
    Logger.tag(logTag).d("Dismissed the progress dialog")

    val resultAsBoolean = result ?: false
    Logger.tag(logTag).d("The result as a boolean: $resultAsBoolean")
    // Only a null result (a thrown error) reaches the error handler; false takes the else branch
    // and starts nothing.
    if (result == null && !resultAsBoolean) {
        Logger.tag(logTag).d("Request was NOT successful; invoking onFailure() or handling error")
        NetworkErrorHandler.handle(mEnvironmentString, error)
    } else {
        Logger.tag(logTag).d("Request was successful; invoking onSuccess()")
        if (result == true) {
            // Agreement states are applied before the next activity starts.
            RegistrationActivity.applyAgreementStates(
                mEnvironmentString,
                RegistrationActivity.getAgreementStates(mEnvironmentString)
            )
            Logger.d(
                "StartingActvity: %s",
                mEnvironmentString.resultLauncher?.get()
            )

            mEnvironmentString.startActivity(mEnvironmentString.resultLauncher?.get())
        }
    }
    Logger.tag(logTag).d("Done with performNetworkRequest()")
    Logger.tag(logTag).d("----------")
}

package unnamed

import android.app.AlertDialog
import com.torvodor.app.ui.account.AccountProfileUpdateActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SubmitProfileUpdateCoroutine(
    val activity: AccountProfileUpdateActivity,
    val progressDialog: AlertDialog?,
    val firstInput: String,
    val secondInput: String,
    val thirdInput: String,
    val fourthInput: String,
    val fifthInput: String?,
    val sixthInput: String?

) : suspend (CoroutineScope) -> Unit {

    /**
     * Runs on the caller's dispatcher. Only the request moves to the background dispatcher, so the
     * dialog and activity are touched here.
     */
    override suspend operator fun invoke(scope: CoroutineScope) {

        val methodTag = "performNetworkRequest"
        Logger.tag(methodTag).d("----------")
        Logger.tag(methodTag).d("About to perform a network request")
        Logger.tag(methodTag).d("\t\tLocation: ${activity.localClassName}")
        Logger.tag(methodTag).d("\t\tName: Change account data")

        var result: Any? = null
        var error: Throwable? = null
        try {

            // Any throwable, cancellation included, is caught and kept, so the dialog below is
            // still dismissed.
            result = withContext(Dispatchers.IO) {
                requestProfileUpdate(this@SubmitProfileUpdateCoroutine)
            }
        } catch (e: Throwable) {

            error = e
        }

        Logger.tag(methodTag).d("Network request result: $result")

        // First, dismiss the progress dialog
        if (progressDialog != null) {
            // The dialog is dismissed before either branch, on failure as well as success.
            Preconditions.dismissDialog(progressDialog, "CoroutineUtils.performNetworkRequest()")
        }
        Logger.tag(methodTag).d("Dismissed the progress dialog")

        // A null or non-Boolean result becomes false.
        val resultAsBoolean = result as? Boolean ?: false
        Logger.tag(methodTag).d("The result as a boolean: $resultAsBoolean")

        // Then, invoke onSuccess() or onFailure
        if (result == null && !resultAsBoolean) {
            Logger.tag(methodTag).d("Request was NOT successful; invoking onFailure() or handling error")
            // This runs only when result is null. Error is null if the request returned null
            // without throwing.
            ErrorReporter.handleError(activity, error)
        } else {
            Logger.tag(methodTag).d("Request was successful; invoking onSuccess()")

            // Other non-null results, false included, still count as success but leave the
            // activity open.
            if (result == AccountModel.UpdateResult.SUCCESSFUL)
                activity.finish()
        }

        Logger.tag(methodTag).d("Done with performNetworkRequest()")
        Logger.tag(methodTag).d("----------")

    }
}

/**
 * Sends the profile screen's changes to the account server (blocking; run it off the main thread).
 * The typed password is checked first with a login of the account's stored e-mail that leaves the
 * account's phone as it is, so a wrong password (or an account moved to another phone) fails the
 * update (the server's answer throws AccountEvents). The inputs are, in
 * order, first name, last name, e-mail, password and the guardian's first and last name (null on
 * the adult form); country and birth date come from the screen.
 */
fun requestProfileUpdate(update: SubmitProfileUpdateCoroutine): AccountModel.UpdateResult {
    val activity = update.activity
    val presenter = activity.presenter ?: throw IllegalStateException("No account model")
    val accountData = activity.accountData
    val verified = presenter.login(accountData?.email ?: update.thirdInput, update.fourthInput, false, false)
            .blockingFirst()
    if (!verified) throw AccountEvents(AccountEvents.EventType.NS_INVALID_PASSWORD)
    return presenter.createAccount(update.firstInput, update.secondInput, update.fifthInput,
            update.sixthInput, update.thirdInput, accountData?.country, activity.birthDate, null)
            .blockingFirst()
}

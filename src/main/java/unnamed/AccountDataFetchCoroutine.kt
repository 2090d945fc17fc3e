package unnamed

import android.app.AlertDialog
import com.torvodor.app.ui.account.AccountProfileUpdateActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.joda.time.Years

/**
 * Any Throwable from the request is caught, so a failed request reaches handleRetrofitError
 * instead of escaping this coroutine.
 */
suspend fun CoroutineScope.fetchAccountData(profileActivity: AccountProfileUpdateActivity, progressDialog: AlertDialog?) {
    val logTag = "performNetworkRequest"

    Logger.tag(logTag).d("----------")
    Logger.tag(logTag).d("About to perform a network request")
    Logger.tag(logTag).d("\t\tLocation: ${profileActivity.localClassName}")
    Logger.tag(logTag).d("\t\tName: Retrieve account data")

    val (result, networkException) = try {
        Pair<Any?, Throwable?>(withContext(Dispatchers.IO) { requestAccountData(profileActivity) }, null)
    } catch (e: Throwable) {
        Pair<Any?, Throwable?>(null, e)
    }

    Logger.tag(logTag).d("Network request result: $result")

    // The dialog is dismissed before branching, so it closes on both success and failure.
    progressDialog?.let {
        Preconditions.dismissSafely(it, "CoroutineUtils.performNetworkRequest()")
    }
    Logger.tag(logTag).d("Dismissed the progress dialog")

    val resultAsBoolean = result as? Boolean ?: false
    Logger.tag(logTag).d("The result as a boolean: $resultAsBoolean")

    // Only a null result takes the failure path, because resultAsBoolean is always false when
    // result is null.
    if (result == null && !resultAsBoolean) {
        Logger.tag(logTag).d("Request was NOT successful; invoking onFailure() or handling error")
        ErrorReporter.handleError(profileActivity, networkException)
    } else {
        Logger.tag(logTag).d("Request was successful; invoking onSuccess()");
        @Suppress("UNCHECKED_CAST")
        val requestSuccessful = result as Pair<AccountModel.AccountData?, Boolean?>?
        val accountData = requestSuccessful?.first;
        // A null right value means no profile is needed.
        val needsProfile = requestSuccessful?.second ?: false
        profileActivity.populateFields(accountData, needsProfile);
    }

    Logger.tag(logTag).d("Done with performNetworkRequest()")
    Logger.tag(logTag).d("----------")
}

/**
 * Fetches the signed-in account's profile from the account server (blocking; run it off the main
 * thread) and pairs it with whether the account holder is still a minor by the server's age of
 * majority, which picks the minor form of the profile screen. Without an account model the request
 * fails.
 */
fun requestAccountData(profileActivity: AccountProfileUpdateActivity): Pair<AccountModel.AccountData?, Boolean?> {
    val presenter = profileActivity.presenter ?: throw IllegalStateException("No account model")
    val accountData = presenter.fetchAccountInfo().blockingFirst()
    val dateOfBirth = accountData.dateOfBirth
    val isMinor = dateOfBirth != null && Years.yearsBetween(dateOfBirth,
            Preconditions.now(profileActivity.clock).toLocalDate()).years < accountData.ageOfMajority
    return Pair(accountData, isMinor)
}

/**
 * The profile screen's fetch as a coroutine block for suspendAsync: runs fetchAccountData for the
 * screen in the launching scope, closing the progress dialog when done; fetchAccountData shows a
 * failure itself. The third argument is an unused slot the screen passes as null.
 */
class AccountDataFetchCoroutine(
    val host: AccountProfileUpdateActivity,
    val progressDialog: AlertDialog?,
    var error: Throwable?,
    val profileActivity: AccountProfileUpdateActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        scope.fetchAccountData(profileActivity, progressDialog)
    }
}

package unnamed

import android.app.AlertDialog
import com.torvodor.app.R
import com.torvodor.app.ui.account.ParentPasswordActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Checks the password typed on the parent password screen against the signed-in account (a
 * verify-only login with the account's e-mail). The progress dialog is closed afterwards; a match
 * finishes the screen with RESULT_OK, anything else marks the password field as wrong.
 */
class SubmitClickedCoroutine(
    val host: ParentPasswordActivity,
    val progressDialog: AlertDialog?,
    val dialogTitle: String,
    var error: Throwable?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val verified = try {
            withContext(Dispatchers.IO) {
                host.presenter?.login(host.pendingResult?.get(), dialogTitle, true, false)
                    ?.blockingFirst(false) ?: false
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // A failed request counts as a wrong password; the cause is kept and logged.
            error = e
            Logger.e(e, "Parent password check failed")
            false
        }
        progressDialog?.dismiss()
        if (verified) {
            host.onLoginSuccess()
        } else {
            host.passwordField?.error = host.getString(R.string.invalidPasswordErrorMessage)
            host.passwordField?.requestFocus()
        }
    }
}

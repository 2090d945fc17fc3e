package unnamed

import android.app.AlertDialog
import com.torvodor.app.R
import com.torvodor.app.ui.account.AccountChangePasswordActivity
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The password change of AccountChangePasswordActivity: logs in with the user's name and current
 * password and, if that works, sends the new password to the account server (AutoLoginCoroutine,
 * off the main thread). Then it closes the progress dialog and either confirms the change (its
 * button closes the screen) or shows the app's error dialog.
 */
class PasswordChangeJob(
    private val activity: AccountChangePasswordActivity,
    private val progressDialog: AlertDialog?,
    private val userName: String?,
    private val currentPassword: String,
    private val newPassword: String
) : suspend (CoroutineScope) -> Unit {

    /** The account manager of the screen, or null when it was not injected. */
    fun getAccountManager(): AccountModel? = activity.accountModel

    override suspend fun invoke(scope: CoroutineScope) {
        val changed = try {
            withContext(Dispatchers.IO) {
                AutoLoginCoroutine(AutoLogin(this@PasswordChangeJob, userName, currentPassword, newPassword)).run()
            }
        } catch (e: CancellationException) {
            progressDialog?.dismiss()
            throw e
        } catch (e: Throwable) {
            progressDialog?.dismiss()
            ErrorReporter.showErrorDialog(activity, e, R.string.networkNotConnectedProfileUpdate, null)
            return
        }
        progressDialog?.dismiss()
        if (changed) {
            Logger.d("password changed")
            AlertDialogHelper.showDialogByResId(activity, messageId = R.string.passwordChangeSuccess,
                listener = { _, _ -> activity.finish() }).show()
        } else {
            ErrorReporter.showErrorDialog(activity, AccountEvents(AccountEvents.EventType.NS_UNEXPECTED),
                R.string.networkNotConnectedProfileUpdate, null)
        }
    }
}

package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.torvodor.app.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Show listener of the forgot-password dialog: fills the e-mail field with the address saved in
 * [savedEmail], watches the field, opens the keyboard on it, and wires the buttons. Accept asks
 * the account server to send a password-reset mail to the address (in [scope], off the main
 * thread); [savedEmail] is left as it is, since the parent password screen hands in the account's
 * own address setting. It then reports the outcome in a dialog: the app's error dialog when the
 * request fails; without a network it says so before sending. Cancel closes the dialog.
 */
class ProfileDialogHost(
    private val rootView: View,
    private val textWatcher: EmailTextWatcher,
    private val activity: Activity,
    private val onShow: Ref.ObjectRef<((AlertDialog) -> Unit)?>,
    private val savedEmail: Preference2<String>,
    private val imm: InputMethodManager,
    private val networkAvailable: Provider2<Boolean>,
    private val scope: CoroutineScope,
    private val userModel: AccountModel,
    private val onDismiss: Ref.ObjectRef<((AlertDialog) -> Unit)?>
) : (AlertDialog) -> Unit {
    /** The dialog's root view, holding the e-mail field and the buttons. */
    val dialogView: View get() = rootView

    override fun invoke(dialog: AlertDialog) {
        val email = rootView.findViewById<EditText>(R.id.ll_alertDialog_email) ?: return
        // The first commit's watcher of this dialog's field: Done enabled and blue while it holds text.
        email.addTextChangedListener(AcceptButtonTextWatcher(this))
        if (savedEmail.isSet()) email.setText(savedEmail.get())
        email.requestFocus()
        imm.showSoftInput(email, InputMethodManager.SHOW_IMPLICIT)
        rootView.findViewById<View>(R.id.ll_alertDialog_cancel)?.setOnClickListener { dialog.dismiss() }
        rootView.findViewById<View>(R.id.ll_alertDialog_accept)?.setOnClickListener {
            if (networkAvailable.get() != true) {
                AlertDialogHelper.showOkDialog(activity, null, activity.getString(R.string.networkErrorMessage)).show()
                return@setOnClickListener
            }
            val address = email.text.toString().trim()
            dialog.dismiss()
            scope.launch(Dispatchers.Main) {
                val sent = try {
                    withContext(Dispatchers.IO) { requestReset(address) }
                    true
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    // The app's dialog for the failure (no account for the address, no network...).
                    ErrorReporter.report(activity, e)
                    false
                }
                if (sent) AlertDialogHelper.showOkDialog(activity, null, activity.getString(R.string.passwordResetSent)).show()
            }
        }
    }

    private fun requestReset(address: String) {
        val account = userModel as AccountManagerImpl
        account.webApi.requestPasswordReset(account.domain, account.gateway, address)
            .map(ApiResultMapper(account))
            .blockingFirst()
    }
}

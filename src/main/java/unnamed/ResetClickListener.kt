/*
 * Dialog button handler for a password reset: it stores the entered email and does nothing more if
 * the validator rejects it. Otherwise it either cancels the dialog and shows a no-network message,
 * or shows a progress dialog and launches the reset coroutine in the host scope.
 */
package unnamed

import android.content.DialogInterface
import android.widget.Button
import android.widget.EditText
import com.freestylelibre2.app.ca.R

class ResetClickListener(val host: ProfileDialogHost) : (DialogInterface, Int) -> Unit {
  override fun invoke(dialogInterface: DialogInterface, which: Int) {
    val email = host.dialog.findViewById<EditText>(DialogIds.ll_alertDialog_email).fillEditText("ll_alertDialog_email").trim().toString()
    host.emailPref?.set(email)

    if (host.validator.isValid(email)) {
      // Only an explicit false skips the request; a null network flag still lets it proceed.
      if (host.networkAvailable?.get() == false) {
        val isCancelled = host.dialog.findViewById<Button>(DialogIds.ll_alertDialog_cancel).callOnClick()
        Logger.v("cancel listener called? $isCancelled; network unreachable")
        AlertDialogHelper.showDialogByResId(host.activity, messageRes = R.string.networkNotConnectedSetup, callbacks = DialogCallbacks.NONE).show()
      } else {
        val progressDialog = AlertDialogHelper.showProgressDialog(host.activity, false, R.string.sendingResetRequest).show()
        host.scope?.launch(block = PasswordResetCoroutine(this, progressDialog, email))
      }
    }
  }
}

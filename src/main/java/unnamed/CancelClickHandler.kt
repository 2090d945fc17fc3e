/*
 * On a non-null error, clicks the dialog's cancel button, logs whether a click listener ran,
 * dismisses any progress dialog and reports the error; null does nothing.
 */
package unnamed

import android.widget.Button

class CancelClickHandler (private val coroutine: PasswordResetCoroutine) : (Throwable?) -> Unit  {
    override fun invoke(param: Throwable?) {
        if (param != null) {
            val success = coroutine.owner.owner.activity.findViewById<Button>(ViewIds.ll_alertDialog_cancel).callOnClick()
            Logger.v("cancel listener called? $success; failed")
            coroutine.progressDialog?.dismiss()
            ErrorReporter.report(coroutine.owner.owner.context, param)
        }
    }
}

package unnamed

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import com.torvodor.app.R

/**
 * Show listener of the dialogs AlertDialogHelper builds on its own layout: once the window is up,
 * the layout's accept button runs [onAccept] (as the positive button) and its cancel button runs
 * [onCancel] (as the negative button); either then closes the dialog.
 */
open class DialogButtonsListener(
    private val onAccept: ((DialogInterface, Int) -> Unit)?,
    private val onCancel: ((DialogInterface, Int) -> Unit)?
) : (AlertDialog) -> Unit {
    override fun invoke(dialog: AlertDialog) {
        dialog.setPositiveAction(onAccept)
        dialog.setNegativeAction(onCancel)
    }
}

/** A click on the accept button of the dialog's own layout runs [action] (as the positive button), then closes the dialog. */
fun AlertDialog.setPositiveAction(action: ((DialogInterface, Int) -> Unit)?) =
    setButtonAction(R.id.ll_alertDialog_accept, DialogInterface.BUTTON_POSITIVE, action)

/** A click on the cancel button of the dialog's own layout runs [action] (as the negative button), then closes the dialog. */
fun AlertDialog.setNegativeAction(action: ((DialogInterface, Int) -> Unit)?) =
    setButtonAction(R.id.ll_alertDialog_cancel, DialogInterface.BUTTON_NEGATIVE, action)

private fun AlertDialog.setButtonAction(buttonId: Int, which: Int, action: ((DialogInterface, Int) -> Unit)?) {
    findViewById<View>(buttonId)?.setOnClickListener {
        action?.invoke(this, which)
        dismiss()
    }
}

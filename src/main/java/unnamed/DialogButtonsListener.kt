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
        dialog.findViewById<View>(R.id.ll_alertDialog_accept)?.setOnClickListener {
            onAccept?.invoke(dialog, DialogInterface.BUTTON_POSITIVE)
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.ll_alertDialog_cancel)?.setOnClickListener {
            onCancel?.invoke(dialog, DialogInterface.BUTTON_NEGATIVE)
            dialog.dismiss()
        }
    }
}

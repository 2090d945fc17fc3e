package unnamed

import android.app.AlertDialog
import android.content.DialogInterface

/**
 * Show listener of the dialogs AlertDialogHelper builds on its own layout: once the window is up,
 * the layout's accept button runs [onAccept] and its cancel button runs [onCancel]; either then
 * closes the dialog.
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

/** The accept button of the dialog's own layout runs [action], then closes the dialog (see [Preconditions.bindPositiveButton]). */
fun AlertDialog.setPositiveAction(action: ((DialogInterface, Int) -> Unit)?) =
    Preconditions.bindPositiveButton(this, action)

/** The cancel button of the dialog's own layout runs [action], then closes the dialog (see [Preconditions.bindNegativeButton]). */
fun AlertDialog.setNegativeAction(action: ((DialogInterface, Int) -> Unit)?) =
    Preconditions.bindNegativeButton(this, action)

package unnamed

import android.app.AlertDialog

/**
 * Wraps one action so it can be applied as the dialog's positive action.
 */
class DialogAction(private val action: BinaryFunction) : (AlertDialog) -> Unit {
    override fun invoke(dialog: AlertDialog) {
        dialog.setPositiveAction(action)
    }
}

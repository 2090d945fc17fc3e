/*
 * Wraps a click callback in a function that hands it to setPositiveAction on an AlertDialog.
 */
package unnamed

import android.app.AlertDialog
import android.content.DialogInterface

class DialogAction(private val action: Function2<DialogInterface, Int, Unit>) : (AlertDialog) -> Unit {
    override fun invoke(dialog: AlertDialog) {
        dialog.setPositiveAction(action)
    }
}

/*
 * Wraps two optional click callbacks in a function that sets them as an AlertDialog's positive and
 * negative actions.
 */
package unnamed

import android.app.AlertDialog
import android.content.DialogInterface

class DualDialogAction(private val firstAction: Function2<DialogInterface, Int, Unit>?,
                       private val secondAction: Function2<DialogInterface, Int, Unit>?) : (AlertDialog) -> Unit {
    override fun invoke(dialog: AlertDialog) {
        dialog.setPositiveAction(firstAction)
        dialog.setNegativeAction(secondAction)
    }
}

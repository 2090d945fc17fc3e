/*
 * Acts as a function on an AlertDialog: it passes the dialog and each stored action to
 * Preconditions.bindPositiveButton, then to bindNegativeButton.
 */
package unnamed

import android.app.AlertDialog

class DialogButtonBinder(val positiveAction: Function2<*, *, *>,
                         val negativeAction: Function2<*, *, *>) :
        (AlertDialog) -> Unit {
    override fun invoke(alertDialog: AlertDialog) {
        Preconditions.bindPositiveButton(alertDialog, positiveAction)
        Preconditions.bindNegativeButton(alertDialog, negativeAction)
    }
}

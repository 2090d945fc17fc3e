/*
 * When invoked with an AlertDialog, binds the optional positive and negative actions to its
 * buttons through Preconditions.
 */
package unnamed

import android.app.AlertDialog
import kotlin.jvm.internal.Lambda

class AlertDialogSetup constructor(
    private val onPositiveAction: ((AlertDialog, Int) -> Unit)?,
    private val onNegativeAction: ((AlertDialog, Int) -> Unit)?
) : Lambda<Unit>(1), (AlertDialog) -> Unit {

    override fun invoke(alertDialog: AlertDialog) {
        alertDialog.let {
            // The positive button is bound before the negative one, and a null action is passed on
            // as is.
            Preconditions.bindPositiveButton(it, onPositiveAction)
            Preconditions.bindNegativeButton(it, onNegativeAction)
        }
    }
}

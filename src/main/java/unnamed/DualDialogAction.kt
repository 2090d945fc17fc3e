package unnamed

import android.app.AlertDialog

/**
 * The first action becomes the positive action, the second the negative one.
 */
class DualDialogAction(private val firstAction: BinaryFunction,
                       private val secondAction: BinaryFunction) : (AlertDialog) -> Unit {
    override fun invoke(dialog: AlertDialog) {
        dialog.setPositiveAction(firstAction)
        dialog.setNegativeAction(secondAction)
    }
}

/*
 * Dialog button callback that dismisses the dialog whichever button was pressed.
 */
package unnamed

import android.content.DialogInterface

object DismissDialogAction2 : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

}

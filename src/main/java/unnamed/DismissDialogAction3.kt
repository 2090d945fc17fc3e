package unnamed

import android.content.DialogInterface

object DismissDialogAction3 : LambdaBase(2),
    BinaryFunction<DialogInterface, Int, Unit> {
    /**
     * Dismisses the dialog whatever button index arrives in which.
     */
    override fun invoke(dialog: DialogInterface, which: Int) {
        dialog.dismiss();
    }
}

/*
 * An RxJava Action that dismisses the given dialog, doing nothing if the dialog is null.
 */
package unnamed

import io.reactivex.functions.Action

class DialogDismisser(val dialog: AlertDialogHelper.GenericDialog?) : Action {
    override fun run() {
        if (dialog != null) {
            dialog.dismiss()
        }
    }
}

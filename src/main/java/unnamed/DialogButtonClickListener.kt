/*
 * On a click, runs the optional callback with index 0, then hands the dialog and the button's text
 * to Preconditions.
 */
package unnamed

import android.app.AlertDialog
import android.view.View
import android.widget.Button

class DialogButtonClickListener constructor(
    private val dialog: AlertDialog,
    private val callback: ((AlertDialog, Int) -> Unit)?,
    private val button: Button
) : View.OnClickListener {

    override fun onClick(v: View?) {
        callback?.invoke(dialog, 0)

        Preconditions.handleDialogButtonClick(dialog, button.text?.toString())
    }
}

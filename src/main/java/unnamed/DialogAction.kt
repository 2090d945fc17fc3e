package unnamed

import android.content.DialogInterface

/** The single button of an OK dialog. */
class DialogAction(listener: (DialogInterface, Int) -> Unit) : DialogButtonsListener(listener, null)

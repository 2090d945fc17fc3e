package unnamed

import android.content.DialogInterface

/** Buttons of a yes/no dialog. */
class DialogButtonBinder(onYes: (DialogInterface, Int) -> Unit, onNo: (DialogInterface, Int) -> Unit) : DialogButtonsListener(onYes, onNo)

package unnamed

import android.content.DialogInterface

/** Buttons of the settings dialog; note the negative action comes first. */
class DualDialogAction(onNegative: ((DialogInterface, Int) -> Unit)?, onPositive: ((DialogInterface, Int) -> Unit)?) : DialogButtonsListener(onPositive, onNegative)

package unnamed

import android.content.DialogInterface

/** Buttons of an OK / cancel dialog. */
class OkCancelListener(onOk: ((DialogInterface, Int) -> Unit)?, onCancel: ((DialogInterface, Int) -> Unit)?) : DialogButtonsListener(onOk, onCancel)

package unnamed

import android.content.DialogInterface

/** Buttons of a custom two-button dialog. */
class CustomDialogListener(onSuccess: (DialogInterface, Int) -> Unit, onDismiss: (DialogInterface, Int) -> Unit) : DialogButtonsListener(onSuccess, onDismiss)

package unnamed

import android.content.DialogInterface

/** Buttons of the sign-out dialog: sign out, or cancel. */
class AlertDialogSetup(onSignOut: ((DialogInterface, Int) -> Unit)?, onCancel: (DialogInterface, Int) -> Unit) : DialogButtonsListener(onSignOut, onCancel)

package unnamed

import android.content.DialogInterface

/** Buttons of the already-registered dialog: sign in, or OK. */
class AlreadyRegisteredListener(onSignIn: (DialogInterface, Int) -> Unit, onOk: (DialogInterface, Int) -> Unit) : DialogButtonsListener(onSignIn, onOk)

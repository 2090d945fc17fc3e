package unnamed

import android.content.DialogInterface

/** The single button of an OK dialog whose action may be absent. */
class OkListener(onAcceptListener: ((DialogInterface, Int) -> Unit)? = null) : DialogButtonsListener(onAcceptListener, null)

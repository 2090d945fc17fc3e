package unnamed

import android.content.DialogInterface

/** Buttons of an OK / learn-more dialog. */
class OkLearnMoreListener(onOk: (DialogInterface, Int) -> Unit, onLearnMore: (DialogInterface, Int) -> Unit) : DialogButtonsListener(onOk, onLearnMore)

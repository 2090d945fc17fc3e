package unnamed

import android.content.DialogInterface

/**
 * Action that dismisses the dialog it is given.
 */
object DismissDialogAction
    : (DialogInterface, Int) -> Unit {
  // The button index is ignored, so this fits any dialog click listener slot.
  override fun invoke(dialog: DialogInterface, which: Int) = dialog.dismiss()
}

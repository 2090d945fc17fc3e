/*
 * Relays a dialog's show event to the holder's optional onShowListener, passing the stored
 * AlertDialog instead of the received DialogInterface.
 */
package unnamed

import android.app.AlertDialog
import android.content.DialogInterface

internal class DialogShowListener(private val dialog: AlertDialog,
                                  private val holder: AlertDialogHelper.GenericDialog)
    : DialogInterface.OnShowListener {

    override fun onShow(di: DialogInterface?) {
        holder.onShowListener?.invoke(dialog)
    }
}

package unnamed

import android.app.Activity
import android.content.DialogInterface

/**
 * Finishes the web view client's activity when invoked from a dialog.
 */
class FinishActivityAction(private val webViewClient: SecureWebViewClient) : (DialogInterface, Int) -> Unit {

    /**
     * The dialog and button index are ignored; nothing happens without an activity.
     */
    override fun invoke(dialog: DialogInterface, which: Int) {
        val activity: Activity? = webViewClient.activity
        activity?.finish()
    }
}

/*
 * A dismiss callback that hides the soft keyboard when the dialog closes. invoke asks the
 * InputMethodManager to hide the input of the root view's window.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.view.inputmethod.InputMethodManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/** Dismiss listener of the forgot-password dialog: closes the keyboard the dialog opened. */
class EmailDismissHandler(
    private val rootView: View,
    private val activity: Activity,
    private val onShow: Ref.ObjectRef<((AlertDialog) -> Unit)?>,
    private val environment: Preference2<String>,
    private val imm: InputMethodManager,
    private val networkAvailable: Provider2<Boolean>,
    private val scope: CoroutineScope,
    private val userModel: AccountModel,
    private val onDismiss: Ref.ObjectRef<((AlertDialog) -> Unit)?>
) : (AlertDialog) -> Unit {
    override fun invoke(dialog: AlertDialog) {
        // The window comes from the root view's token, not from the dialog argument. Flag 0 places
        // no condition on how the keyboard was opened.
        imm.hideSoftInputFromWindow(rootView.windowToken, 0)
    }
}

/*
 * Rechecks the typed address after every edit and updates the dialog's accept button to match. The
 * before and during hooks do nothing. The button is looked up in the root view on each change, and
 * nothing happens if the layout lacks it.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import com.torvodor.app.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * Watches the e-mail field of the forgot-password dialog: its accept button is enabled (and drawn
 * in the normal text colour) only while the field holds an e-mail address.
 */
class EmailTextWatcher(
    private val rootView: View,
    private val activity: Activity,
    private val onShow: Ref.ObjectRef<((AlertDialog) -> Unit)?>,
    private val environment: Preference2<String>,
    private val imm: InputMethodManager,
    private val networkAvailable: Provider2<Boolean>,
    private val scope: CoroutineScope,
    private val userModel: AccountModel,
    private val onDismiss: Ref.ObjectRef<((AlertDialog) -> Unit)?>
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val valid = !s.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(s.trim()).matches()
        rootView.findViewById<Button>(R.id.ll_alertDialog_accept)?.apply {
            isEnabled = valid
            // The colour is resolved through the button's own context: black when the address is
            // valid, the disabled grey otherwise.
            setTextColor(context.getColor(if (valid) R.color.black else R.color.bg_grey_button_disabled))
        }
    }
}

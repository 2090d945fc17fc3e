/*
 * Enables the parent password activity's submit control while the typed text has a non-whitespace
 * character, and disables it otherwise.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import com.torvodor.app.ui.account.ParentPasswordActivity

class ParentPasswordWatcher(private val activity: ParentPasswordActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        // Null or whitespace-only text disables submit; a null submit control is skipped either
        // way.
        if (s?.isNotBlank() == true) {
            activity.submit?.enable()
        } else {
            activity.submit?.disable()
        }
    }
}

package unnamed

import android.text.Editable
import android.text.TextWatcher
import com.torvodor.app.ui.account.AccountActivity

/**
 * Watches one field of an account form: the field counts as filled in while it holds any text,
 * and the form's submit button follows (AccountActivity.updateSubmitButton). The field rules
 * themselves are checked when the form is sent.
 */
class AccountTextWatcher(
    private val activity: AccountActivity,
    private val fieldType: AccountActivity.FieldType
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        activity.fieldStates[fieldType] = !s.isNullOrBlank()
        activity.updateSubmitButton()
    }
}

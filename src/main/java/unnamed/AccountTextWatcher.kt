package unnamed

import android.text.Editable
import android.text.TextWatcher
import com.torvodor.app.ui.account.AccountActivity

class AccountTextWatcher(val activity: AccountActivity, val key: AccountActivity.AccountField) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // Stores true only for non-null text that hVa.s reports false for, then notifies the
        // activity after every edit.
        activity.fieldStates().put(key, s != null && !hVa.s(s))
        activity.onFieldStatesChanged()
    }
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}

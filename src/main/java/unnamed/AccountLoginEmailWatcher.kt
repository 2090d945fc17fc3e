package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import com.torvodor.app.ui.account.AccountLoginActivity

/**
 *  Text watcher that passes the changed text, together with the email field,
 *  on to the login activity.
 */
class AccountLoginEmailWatcher(private val activity: AccountLoginActivity) : TextWatcher {
	override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

	override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

	/**
	 * The email field is looked up on every change and may be null if the activity has no such
	 * view.
	 */
	override fun afterTextChanged(s: Editable?) {
		val emailBox: EditText? = activity.findViewById(ViewIds.email)
		// Only the text after the change is used. The before and on-change callbacks do nothing.
		if (emailBox != null) activity.updateSubmitButton(s, emailBox)
	}
}

/*
 * Forwards every focus change, gained or lost, to the activity's date-picker call, ignoring the
 * view and flag.
 */
package unnamed

import android.view.View
import com.torvodor.app.ui.account.AccountProfileUpdateActivity

class AccountProfileFocusListener(private val activity: AccountProfileUpdateActivity) : View.OnFocusChangeListener {
  override fun onFocusChange(view: View?, isFocused: Boolean) {
    activity.showDatePickerIfFocused()
  }
}

package unnamed

import android.widget.RadioGroup
import com.torvodor.app.ui.account.AccountActivity

/**
 * Watches the contact opt-in question of the registration form: once "yes" or "no" is picked the
 * question counts as answered, and the form's submit button follows
 * (AccountActivity.updateSubmitButton). Which answer was picked is read when the form is sent.
 */
class ContactOptInChangeListener(
    private val activity: AccountActivity
) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // -1 is the cleared group.
        activity.fieldStates[AccountActivity.FieldType.RADIO_GROUP] = checkedId != -1
        activity.updateSubmitButton()
    }
}

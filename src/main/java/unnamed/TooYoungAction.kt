package unnamed

import android.content.DialogInterface
import com.torvodor.app.ui.account.AccountProfileUpdateActivity

/**
 * The "yes" of the profile screen's too-young warning: the user confirms the birth date below the
 * app's minimum age, and the profile update is sent as typed.
 */
class TooYoungAction(
    private val activity: AccountProfileUpdateActivity,
    private val firstName: String,
    private val lastName: String,
    private val password: String,
    private val email: String,
    private val parentFirstName: String?,
    private val parentLastName: String?
) : (DialogInterface, Int) -> Unit {

    override fun invoke(dialog: DialogInterface, which: Int) {
        activity.sendProfileUpdate(firstName, lastName, password, email, parentFirstName, parentLastName)
    }
}

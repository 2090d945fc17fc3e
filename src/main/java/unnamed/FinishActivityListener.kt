/*
 * Finishes the profile update activity whichever dialog button was pressed.
 */
package unnamed

import android.content.DialogInterface

import com.torvodor.app.ui.account.AccountProfileUpdateActivity

class FinishActivityListener(private val activity: AccountProfileUpdateActivity) : (DialogInterface, Int) -> Unit {

    override fun invoke(dialog: DialogInterface, which: Int) {
       activity.finish()
    }
}

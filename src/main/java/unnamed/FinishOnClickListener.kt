/*
 * A dialog click callback that finishes the error handler's parent activity, whichever button was
 * clicked.
 */
package unnamed

import android.content.DialogInterface

class FinishOnClickListener(val errorHandler: NetworkErrorHandler
) : (DialogInterface, Int?) -> Unit {

    override fun invoke(dialog: DialogInterface, which: Int?) {
        errorHandler.parent.activity.finish()
    }
}

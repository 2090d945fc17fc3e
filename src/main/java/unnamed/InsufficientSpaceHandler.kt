/*
 * Error callback for a network request: an InsufficientSpaceException shows the insufficient-space
 * dialog and stores it on the parent's view holder, while any other error is reported as
 * NS_UNEXPECTED with the default network error message.
 */
package unnamed

import com.freestylelibre2.app.ca.R

class InsufficientSpaceHandler
    (val parent: NetworkRequestCoroutine)
    : qUa<Unit>(1)
    , UTa<Throwable, Unit> {

    override fun d(error: Throwable) {
        if (error is InsufficientSpaceException)
            parent.viewHolder.dialog =
                DialogHelper.showDialogByResId(parent.viewHolder.activity, 0, R.string.insufficientSpaceMessage,
                    0, InsufficientSpaceAction(this), 10).show()
        else
            NetworkErrorReporter.report(parent.viewHolder.activity,
                AccountEvents(AccountEvents.EventType.NS_UNEXPECTED, error),
                R.string.defaultNetworkErrorMessage, UnexpectedErrorAction(this))
    }
}

/*
 * Sends the password reset request for the given title through DialogTasks.performNetworkRequest,
 * then calls the activity's resetPassword with that title on success.
 */
package unnamed

import android.app.AlertDialog

class PasswordResetCoroutine(
    private val resetClickListener: ResetClickListener,
    private val progressDialog: AlertDialog,
    private val title: String,
) {
    suspend fun run() {
        // On failure, a CancelClickHandler built on this object is used.
        DialogTasks.performNetworkRequest(
            activity = resetClickListener.owner.activity,
            name = "Password reset request",
            networkRequest = {
                resetClickListener.resetPassword(title)
            },
            onSuccess = {
                resetClickListener.owner.activity.resetPassword(title)
            },
            onFailure = CancelClickHandler(this)
        )
    }
}

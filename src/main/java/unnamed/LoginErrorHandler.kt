/*
 * Turns a login failure into an AccountEvents value and passes it, with the attempt number, to the
 * activity's login error handling.
 */
package unnamed

import com.torvodor.app.ui.account.AccountLoginActivity

class LoginErrorHandler(
    private val activity: AccountLoginActivity,
    private val validation: AccountLoginActivity.LoginValidation,
    private val attempt: Int) : (Throwable) -> Unit {

    override operator fun invoke(e: Throwable) {
        activity.logDebug("error")
        val args = arrayOf<Any?>()
        Logger.e("error", *args)
        // When the network is unreachable, the exception's kind is ignored and NETWORK_UNREACHABLE
        // is reported instead.
        val event = if (validation.isNetworkReachable()) {
            AccountEvents(AccountEvents.fromException(e))
        } else {
            AccountEvents(AccountEvents.EventType.NETWORK_UNREACHABLE)
        }
        activity.handleLoginError(event, attempt)
    }
}

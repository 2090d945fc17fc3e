package unnamed

import com.torvodor.app.ui.account.AccountLoginActivity
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The login coroutine of AccountLoginActivity. It runs the action the activity put in
 * [loginAction] (the credential check against the account server) off the main thread, then
 * closes the sign-in dialog and opens the agreements. A failure goes to LoginErrorHandler, which
 * shows the app's error dialog ([offlineMessageRes] when the network is missing). With no action
 * chosen, the checks before it failed: the failing one is reported the same way.
 */
class LoginRunner(
    private val validation: AccountLoginActivity.LoginValidation,
    private val activity: AccountLoginActivity,
    private val loginAction: Ref.ObjectRef<Any?>,
    private val registerDevice: Boolean,
    private val changeUser: Boolean,
    private val offlineMessageRes: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        Logger.d("login: registerDevice=%s, changeUser=%s", registerDevice, changeUser)
        val onFailure = LoginErrorHandler(activity, validation, offlineMessageRes)
        @Suppress("UNCHECKED_CAST")
        val action = loginAction.element as? (suspend () -> Boolean)
        if (action == null) {
            validation.getSignInDialog()?.dismiss()
            onFailure(
                when {
                    !validation.isEmailOkay() -> AccountEvents(AccountEvents.EventType.NS_INVALID_USER_NAME)
                    !validation.isPasswordOkay() -> AccountEvents(AccountEvents.EventType.NS_INVALID_PASSWORD)
                    else -> AccountEvents(AccountEvents.EventType.NETWORK_UNREACHABLE)
                }
            )
            return
        }
        val loggedIn = try {
            withContext(Dispatchers.IO) { action() }
        } catch (e: CancellationException) {
            validation.getSignInDialog()?.dismiss()
            throw e
        } catch (e: Throwable) {
            validation.getSignInDialog()?.dismiss()
            onFailure(e)
            return
        }
        validation.getSignInDialog()?.dismiss()
        if (loggedIn) {
            Logger.d("login succeeded")
            activity.showAgreement()
        } else {
            // The server answered without a usable session token.
            onFailure(AccountEvents(AccountEvents.EventType.NS_UNEXPECTED))
        }
    }
}

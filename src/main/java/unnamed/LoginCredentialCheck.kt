/*
 * Logs in with the trimmed email and password from the validation through the activity's password
 * validator. The result is true only when the login stream emits true. It is false when there is
 * no validator or no result stream.
 */
package unnamed

import com.torvodor.app.ui.account.AccountLoginActivity

suspend fun LoginCredentialCheck(
    validation: AccountLoginActivity.LoginValidation,
    activity: AccountLoginActivity,
    sharedState: Any?,
    rememberLogin: Boolean,
    forceLogin: Boolean,
    attempt: Int
): Boolean {
    val accountManager = activity.passwordValidator
    var loggedIn = false
    if (accountManager != null) {
        val email = validation.getTrimmedEmail()
        val password = validation.getTrimmedPassword()
        // The cast throws ClassCastException if the validator is any type other than
        // AccountManagerImpl.
        val result = (accountManager as AccountManagerImpl).login(email, password, rememberLogin, forceLogin)
        if (result != null) {
            // blockingFirst waits for the first emission and falls back to false if the stream
            // completes without emitting.
            val value = result.blockingFirst(false)
            if (value != null) {
                loggedIn = value
            }
        }
    }
    return loggedIn
}

/*
 * Logs in with the owner's user name and password and, only when that login yields true, sends a
 * password-change request carrying owner.newPassword and returns its mapped outcome. A missing
 * account manager, an empty result or a null result at any step ends as false.
 */
package unnamed

import com.torvodor.app.network.NumeraWebApi

class AutoLoginCoroutine(private val owner: AutoLogin) {

    suspend fun run(): Boolean {

        val account = owner.owner.getAccountManager()

        // If there is no account manager, loggedIn is false
        val loggedIn = account?.let {

            val accountManager = it as AccountManagerImpl

            val login = accountManager.login(owner.userName, owner.password, false, false)

            // blockingFirst waits on the current thread for the first emitted value and gives
            // false if none arrives. A null login observable also falls through to false.
            login?.blockingFirst(false)
        } ?: false

        // If user is logged in, attempt to change the password
        val result: Boolean? = if (loggedIn) {
            owner.owner.getAccountManager()?.let {
                val accountManager = it as AccountManagerImpl
                val request = NumeraWebApi.ChangePasswordRequest()
                request.password = owner.newPassword
                request.domain = accountManager.domain
                request.gateway = accountManager.gateway
                request.appDetails = AppDetails.describe(accountManager.application)
                request.preferenceValue = AppPrefs.getDefaultUserToken(accountManager.application)
                val result4 = accountManager.webApi.changePassword(request).map(ApiResultMapper(accountManager))
                // A missing account manager here, or a null mapped result, leaves result null, and
                // the return turns that into false.
                result4?.blockingFirst(false) as Boolean?
            }
        } else {
            false
        }

        return result ?: false
    }
}

package unnamed

import android.app.AlertDialog
import com.torvodor.app.ui.common.WebViewActivity
import org.joda.time.Years

/**
 * The check before the connected-apps page opens: fetches the signed-in account's profile from the
 * account server (blocking; networkServiceDisposableCoroutine runs it on the IO dispatcher) and
 * answers whether the account holder is still a minor by the server's age of majority, in which
 * case the parent password is asked first. Without an account model the check fails.
 */
fun networkServiceCheckCoroutine(activity: WebViewActivity): Boolean {
    val accountModel = activity.pageState ?: throw IllegalStateException("No account model")
    val accountData = accountModel.fetchAccountInfo().blockingFirst()
    val dateOfBirth = accountData.dateOfBirth ?: return false
    return Years.yearsBetween(dateOfBirth,
            Preconditions.now(activity.clock).toLocalDate()).years < accountData.ageOfMajority
}

/**
 * Runs the connected-apps check for the web view screen on the app configuration it was injected
 * with (a minor is asked for the parent password first) and closes the given loading dialog when
 * it ends.
 */
suspend fun AppConfigValues.update(activity: WebViewActivity, dialog: AlertDialog?) =
    networkServiceDisposableCoroutine(activity, dialog)

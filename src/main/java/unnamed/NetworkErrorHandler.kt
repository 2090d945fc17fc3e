/*
 * Shows the default network error dialog for a failure only while the shown-unrecoverable-error
 * flag for the service's activity is false.
 */
package unnamed

import com.freestylelibre2.app.ca.R
import com.torvodor.app.ui.common.WebViewActivity

class NetworkErrorHandler(private val service: NetworkServiceDisposableCoroutine) :
    ParameterizedAction<Throwable, Unit> {

    override fun process(throwable: Throwable) {
        if (!WebViewActivity.getShownUnrecoverableError(service.activity).value) {
            // Set before the dialog is shown, so further errors are skipped while the flag stays
            // true.
            WebViewActivity.getShownUnrecoverableError(service.activity).value = true
            ErrorReporter.showErrorDialog(service.activity, throwable, R.string.defaultNetworkErrorMessage,
                FinishOnClickListener(this)
            )
        }
    }
}

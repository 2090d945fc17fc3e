package unnamed

import com.torvodor.app.R
import com.torvodor.app.ui.common.WebViewActivity

/**
 * The failure handler of the connected-apps check: the page can't open without it, so the error
 * dialog is shown and its button closes the web view screen. Gives the dialog shown, or null when
 * none could be shown (the caller then falls back to the default error handling).
 */
class ErrorHandlerLambda(private val activity: WebViewActivity) : (Throwable?) -> Any? {
    override fun invoke(error: Throwable?): Any? {
        if (activity.isFinishing) return null
        return ErrorReporter.showErrorDialog(activity, error, R.string.defaultNetworkErrorMessage) { _, _ ->
            activity.finish()
        }
    }
}

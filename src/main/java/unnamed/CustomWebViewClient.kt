/*
 * Drives an embedded WebView page by page. When a page finishes, it dismisses the optional
 * progress dialog, logs details, and sets the activity title. Load errors are only logged. An SSL
 * error cancels the request and shows the user a network-error dialog. Every navigation request
 * stays in this client: mailto links open an email chooser, and any other URL is loaded into the
 * same WebView.
 */
package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.freestylelibre2.app.ca.R
import unnamed.AlertDialogHelper.GenericDialog

open class CustomWebViewClient(var activity: Activity?, val dialog: GenericDialog?, val overrideTitle: String?) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        dialog?.dismiss()
        val sbTitle = "Webpage Title: ${view?.title}"
        val titleArgs = arrayOf<Any?>()
        Logger.i(sbTitle, *titleArgs)
        // A non-null overrideTitle always wins, because let returns Unit and the elvis branch is
        // skipped. Otherwise the loaded page's own title becomes the activity title.
        overrideTitle?.let {
            activity?.title = overrideTitle
        } ?: activity?.run { title = view?.title }
        val sbd = "onPageFinished. \n" +
                "Info: " +
                "originalUrl=${view?.originalUrl}\n" +
                "progress=${view?.progress}\n" +
                "currentUrl=${view?.url}\n" +
                "url=${url}"
        val args = arrayOf<Any?>()
        Logger.d(sbd, *args)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, e: WebResourceError?) {
        super.onReceivedError(view, request, e)
        // WebResourceError's description and code getters exist only from API 23, so older devices
        // log nothing here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val args = arrayOf<Any?>(e?.description, e?.errorCode)
            Logger.e(
                "Error. Description: %s; " +
                        "Code: %d", *args
            )
        }
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, e: SslError?) {
        super.onReceivedSslError(view, handler, e)

        Logger.e("SSL Error: %d", e?.primaryError)
        // Cancelling stops the page load over the failed connection before the user is told about
        // it.
        handler?.cancel()
        AlertDialogHelper.showOkDialog(
            activity,
            message = activity?.getString(R.string.defaultNetworkErrorMessage),
            listener = { _, _ -> }
        ).show()
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // The match is a substring check, so "mailto:" anywhere in the URL takes this branch. If
        // no email app exists, the failure is only logged.
        return if (url.contains("mailto:")) {
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(url))
            try {
                Logger.d("StartingActvity: %s", Intent.createChooser(intent, ""))
                activity?.startActivity(Intent.createChooser(intent, ""))
            } catch (e: ActivityNotFoundException) {
                Logger.e(
                    e,
                    "Trying to open an email viewer failed because an email client is not installed"
                )
            }

            // Reloading keeps the WebView on its current page instead of leaving it on the mailto
            // navigation.
            view.reload()

            true
        } else {
            // Loading the URL here and returning true keeps ordinary links inside this WebView
            // rather than handing them to another app.
            view.loadUrl(url)

            true
        }
    }
}

/*
 * Web view client that sets the activity title when each page finishes and loads every navigation
 * itself with prepared headers. A page with an SSL error is cancelled, and one network-error
 * dialog is shown with a FinishActivityAction listener.
 */
package unnamed

import android.app.Activity
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView

import com.freestylelibre2.app.ca.R

class SecureWebViewClient(
    activity: Activity?,
    private val account: AppConfigValues?,
    private val versionCode: Int,
    private val shownUnrecoverableError: ValueBox<Boolean>
) : CustomWebViewClient(
  activity,
  null,
  activity?.getString(R.string.menuConnectedApps)) {

	/**
	 * Built once, when the client is created, from the activity, the account and the user token,
	 * and then reused for every load.
	 */
	private var headers: Map<String, String> = ManualResourceLoader.buildHeaders(
      this.activity,
      this.account,
      AppPrefs.getUserTokenFor(this.activity, true))

  override fun onPageFinished(view: WebView?, url: String?) {
    activity?.title = overrideTitle
  }

  override fun onReceivedSslError(
      view: WebView?,
      handler: SslErrorHandler?,
      error: SslError?) {
    Logger.e("SSL Error: %d", error?.primaryError)

    // Cancelling the handler stops the page from loading past the certificate error.
    handler?.cancel()

    // The shared box lets the dialog appear only once, however many SSL errors arrive or clients
    // share the box.
    if (!shownUnrecoverableError.value) {
      shownUnrecoverableError.value = true
      AlertDialogHelper
          .showOkDialog(
              activity,
              message = activity?.getString(R.string.defaultNetworkErrorMessage),
              listener = FinishActivityAction(this))
          .show()
    }
  }

  override fun shouldOverrideUrlLoading(
      view: WebView?,
      request: WebResourceRequest?): Boolean {

    if (view != null) {
      request?.url?.toString()?.let { view.loadUrl(it, headers) }
    }
    // Returning true keeps the WebView from loading the request itself, so a null view or URL
    // drops the navigation.
    return true
  }
}

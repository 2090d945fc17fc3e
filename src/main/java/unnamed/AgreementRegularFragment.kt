/*
 * Wires the regular agreement layout into AgreementFragment's hooks: initViews finds the accept
 * and decline buttons and the WebView, turns on JavaScript and registers ScrollBridge as
 * "scrollwebview", while onAgreementViewCreated hides the checkbox and the HIPAA radio group.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.Button
import android.widget.ScrollView

import com.freestylelibre2.app.ca.R

class AgreementRegularFragment : AgreementFragment() {

    private var accept: Button? = null
    private var decline: Button? = null
    override fun getAcceptButton() = accept
    override fun getDeclineButton() = decline
    override fun getLayoutId() = R.layout.agreement_accept_regular
    override var webView: WebView? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun initViews() {
        super.initViews()
        accept = view?.findViewById(R.id.acceptRegular)
        decline = view?.findViewById(R.id.declineRegular)
        webView = view?.findViewById<WebView>(R.id.contentRegular)?.also {
            it.settings.javaScriptEnabled = true
            it.addJavascriptInterface(ScrollBridge(), "scrollwebview")
        }
    }

    override fun onAgreementViewCreated() {

        checkBox?.visibility = View.GONE
        radioGroupHipaa?.visibility = View.GONE
        checkBox?.setText(agreementView?.currentAgreement?.minVersion ?: 0)
    }


    // Lets the page's script scroll the surrounding ScrollView, scaling its coordinates by the display density
    inner class ScrollBridge {
        /**
         * Looked up once, when initViews builds the bridge, so the bridge keeps the ScrollView the
         * view held at that moment.
         */
        val scrollView = view?.findViewById<ScrollView>(R.id.scrollView)

        @JavascriptInterface
        fun scrollTo(x: Int, y: Int) {
            // JavascriptInterface calls arrive off the UI thread, so the scroll is posted to the
            // view's thread.
            scrollView?.post {
                // For example, y = 100 at density 2.0 scrolls to pixel 200.
                scrollView.scrollTo(
                    (x * resources.displayMetrics.density).toInt(),
                    (y * resources.displayMetrics.density).toInt()
                )
            }
        }
    }
}

/*
 * Goes back in the web view activity, then dismisses its loading dialog if one exists.
 */
package unnamed

import android.view.View

import com.torvodor.app.ui.common.WebViewActivity

class WebViewBackAction(private val activity: WebViewActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.onBackPressed()
        activity.loadingDialog?.dismiss()
    }
}

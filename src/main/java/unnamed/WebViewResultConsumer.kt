package unnamed

import com.torvodor.app.ui.common.WebViewActivity
import io.reactivex.functions.Consumer

/**
 * The success path of ManualResourceLoader.subscribeResource: loads the downloaded resource's
 * address into the web view activity.
 */
class WebViewResultConsumer(val activity: WebViewActivity) : Consumer<String> {
    override fun accept(url: String) {
        // The loaders give a file path; the web view needs it as a file URL.
        activity.setUrl((ManualResourceLoader.fileBaseUrl ?: "") + url.removePrefix("/"))
    }
}

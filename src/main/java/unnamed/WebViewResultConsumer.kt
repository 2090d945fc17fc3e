package unnamed

import com.torvodor.app.ui.common.WebViewActivity
import io.reactivex.functions.Consumer

/**
 * The success path of ManualResourceLoader.subscribeResource: loads the downloaded resource's
 * address into the web view activity.
 */
class WebViewResultConsumer(val activity: WebViewActivity) : Consumer<String> {
    override fun accept(url: String) {
        activity.setUrl(url)
    }
}

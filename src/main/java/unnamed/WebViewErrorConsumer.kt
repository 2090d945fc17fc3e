package unnamed

import com.torvodor.app.ui.common.WebViewActivity

/**
 * This is the error path of subscribeResource, where download failures end.
 */
class WebViewErrorConsumer<T>(val activity: WebViewActivity) : rQa<Throwable> {
    override fun accept(throwable: Throwable?) {
        // errors are ignored
    }
}

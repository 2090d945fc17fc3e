/*
 * Used as onError, so a failed load raises no OnErrorNotImplementedException in RxJava.
 */
package unnamed

import com.torvodor.app.ui.common.WebViewActivity
import io.reactivex.functions.Consumer

class WebViewErrorConsumer<T>(val activity: WebViewActivity) : Consumer<Throwable> {
    override fun accept(throwable: Throwable?) {
        // errors are ignored
    }
}

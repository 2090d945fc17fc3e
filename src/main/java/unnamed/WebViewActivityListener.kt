package unnamed

import com.torvodor.app.ui.common.WebViewActivity

/**
 * Binds GuideCallback to the given activity, to which the labeling download reports its progress.
 */
class WebViewActivityListener(val activity: WebViewActivity) : WebViewActivity.GuideCallback

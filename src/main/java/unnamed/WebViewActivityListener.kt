package unnamed

import com.torvodor.app.ui.common.WebViewActivity

/**
 * Binds GuideCallback to the given activity; this declaration adds no members.
 */
class WebViewActivityListener(private val activity: WebViewActivity) : WebViewActivity.GuideCallback

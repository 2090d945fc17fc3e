/*
 * Builds intents for WebViewActivity that carry the URL and an optional alternate title as extras.
 * The tag-based path looks the URL up in the app state and resolves topicId as a string resource,
 * and launch starts that intent.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.torvodor.app.core.App
import com.torvodor.app.ui.common.WebViewActivity

object WebViewLauncher {

    @JvmStatic
    fun launch(context: Context?, tag: ConfigKey, topicId: Int) {
        Logger.d("Loading ConfigTag: $tag")
        val intent = createTagIntent(context, tag, topicId)
        context?.startActivity(intent)
    }

    @JvmStatic
    fun createTagIntent(context: Context?, tag: ConfigKey, topicId: Int?): Intent {
        Logger.d("Loading ConfigTag: $tag")
        val url = App.appState.getUrl(tag)
        Logger.d("Loading URL: $url")

        // topicId is used as a string resource id. A null id or a null context leaves the title
        // null.
        val alternateTitle = topicId?.let { context?.getString(it) }
        Logger.d("Loading URL: $url; With Alternate Title: $alternateTitle")

        return Intent(context, WebViewActivity::class.java).apply {
            putExtra("url", url)
            putExtra("alternate_title", alternateTitle)
            // Replaces any flags with NEW_TASK, which Android requires when an activity is started
            // from a non-Activity context.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
    }

    @JvmStatic
    fun createUrlIntent(activity: Activity?,
                        url: String?,
                        alternateTitle: String?,
                        clientType: WebViewClientType?): Intent {
        Logger.d("Loading URL: $url; With Alternate Title: $alternateTitle")
        return Intent(activity, WebViewActivity::class.java).apply {
            putExtra("url", url)
            putExtra("alternate_title", alternateTitle)
            // Sends the client type's ordinal, or 0 when none is given.
            putExtra("web_view_client_type", clientType?.ordinal ?: 0)
        }
    }

}

/*
 * Sets the top text, image and message from resource ids and hides the title; null views are
 * skipped.
 */
package unnamed

import android.content.Context
import android.view.View

fun CoreViews.bind(context: Context, resources: EmptyStateResources) {
    topTextView?.text = context.getString(resources.topTextRes)
    imageView?.setImageResource(resources.imageRes)
    titleView?.visibility = View.GONE
    messageView?.text = context.getString(resources.messageRes)
}

/*
 * Sets the image resource, doing nothing when the view is null.
 */
package unnamed

import android.widget.ImageView

fun setImageResource(imageView: ImageView?, resourceId: Int) {
    imageView?.setImageResource(resourceId)
}

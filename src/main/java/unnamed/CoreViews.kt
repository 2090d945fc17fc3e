/*
 * Groups a context and five optional views into one mutable data record, which gives equality,
 * copy and destructuring over all six fields.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

data class CoreViews(
        @JvmField var context: Context?,
        @JvmField var view: View?,
        @JvmField var topTextView: TextView?,
        @JvmField var imageView: ImageView?,
        @JvmField var titleView: TextView?,
        @JvmField var messageView: TextView?
)

/*
 * Rx consumer that turns a Boolean into view visibility, mapping true to VISIBLE and false to the
 * given hidden visibility.
 */
package unnamed

import android.view.View
import io.reactivex.functions.Consumer

class VisibilityConsumer<T>(
        @JvmField val view: View,
        @JvmField val hiddenVisibility: Int
) : Consumer<T> {

    override fun accept(t: T) {
        // The cast is unchecked, so a non-Boolean item throws ClassCastException.
        val value = t as Boolean
        view.visibility = if (value) View.VISIBLE else hiddenVisibility
    }
}

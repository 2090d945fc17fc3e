/*
 * Mutable bundle of toolbar setup: activity, context, resource ids and back-click listener.
 */
package unnamed

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity

data class ToolbarConfig(
        var activity: AppCompatActivity?,
        var context: Context?,
        var toolbarId: Int,
        var textId: Int,
        var onBackPressed: View.OnClickListener
) {
    /**
     * Prints as Toolbar(...) instead of the data class default ToolbarConfig(...).
     */
    override fun toString(): String {
        return "Toolbar(activity=$activity, context=$context, toolbarId=$toolbarId, textId=$textId, onBackPressed=$onBackPressed)"
    }
}

package unnamed

import android.content.res.ColorStateList
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.torvodor.app.R

/**
 * Gives a text view the warning text colour (warn) or its own colours back (not warn), and redraws
 * it. The view's own colours are kept in a tag the first time, so switching back and forth restores
 * what its layout or style set.
 */
fun TextView.refreshStyle(warn: Boolean = false) {
    val own = getTag(R.id.text_style_default_colors) as? ColorStateList
        ?: textColors.also { setTag(R.id.text_style_default_colors, it) }
    if (warn) {
        setTextColor(ContextCompat.getColor(context, R.color.scan_text_warning))
    } else {
        setTextColor(own)
    }
    invalidate()
}

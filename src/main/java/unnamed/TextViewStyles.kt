package unnamed

import android.graphics.Typeface
import android.widget.TextView

/** Dialog text styles: primary text (accept buttons, progress messages) is bold. */
var TextView.isPrimaryStyle: Boolean
    get() = typeface?.isBold == true
    set(value) = (if (value) Typeface.BOLD else Typeface.NORMAL).let { style -> setTypeface(Typeface.create(typeface, style), style) }

/** Dialog text styles: secondary text (messages, cancel buttons) is regular weight. */
var TextView.isSecondaryStyle: Boolean
    get() = typeface?.isBold != true
    set(value) = (if (value) Typeface.NORMAL else Typeface.BOLD).let { style -> setTypeface(Typeface.create(typeface, style), style) }

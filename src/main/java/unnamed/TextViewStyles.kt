package unnamed

import android.graphics.Typeface
import android.widget.TextView

/** Dialog text styles: primary text (accept buttons, progress messages) is bold. */
var TextView.isPrimaryStyle: Boolean
    get() = typeface?.isBold == true
    set(value) = setTypeface(typeface, if (value) Typeface.BOLD else Typeface.NORMAL)

/** Dialog text styles: secondary text (messages, cancel buttons) is regular weight. */
var TextView.isSecondaryStyle: Boolean
    get() = typeface?.isBold != true
    set(value) = setTypeface(typeface, if (value) Typeface.NORMAL else Typeface.BOLD)

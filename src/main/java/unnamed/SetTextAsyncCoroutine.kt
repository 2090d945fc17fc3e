package unnamed

import android.widget.TextView

/**
 * A null textView makes this a no-op; text may be null.
 */
fun Scope.setTextAsync(textView: TextView?, text: CharSequence?) = async { textView?.text = text }

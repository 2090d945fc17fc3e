/*
 * Sets a TextView's text inside an async block; a null view is skipped.
 */
package unnamed

import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

fun CoroutineScope.setTextAsync(textView: TextView?, text: CharSequence?) = async { textView?.text = text }

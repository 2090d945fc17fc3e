package unnamed

import android.view.View

/** Makes the view (a form's submit button, say) respond to the user. */
fun View.enable() {
    isEnabled = true
}

/** Makes the view ignore the user until it is enabled again. */
fun View.disable() {
    isEnabled = false
}

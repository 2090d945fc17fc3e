/*
 * Shows a long toast in the share controller's context saying the share failed, with the given
 * message.
 */
package unnamed

import android.widget.Toast

class ShareFailureCoroutine(
    private val message: String,
    private val shareController: ShareController,
    private val launchScope: TaskScope,
) {
    suspend fun run() {
        Toast.makeText(
            shareController.context,
            "Failed to share: $message",
            Toast.LENGTH_LONG
        ).show()
    }
}

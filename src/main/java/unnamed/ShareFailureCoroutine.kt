package unnamed

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

class ShareFailureCoroutine(
    private val message: String,
    private val context: Context,
    private val launchScope: CoroutineScope,
) {
    /**
     * Shows the failure message as a long toast on [context].
     */
    suspend fun run() {
        Toast.makeText(
            context,
            "Failed to share: $message",
            Toast.LENGTH_LONG
        ).show()
    }
}

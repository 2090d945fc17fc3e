/*
 * Singleton scan-completion listener that only writes each scanned path and its resulting URI to
 * the debug log.
 */
package unnamed

import android.media.MediaScannerConnection
import android.net.Uri

/**
 * Logs the results of MediaScanner invocations.
 */
object MediaScanLogger : MediaScannerConnection.OnScanCompletedListener {

    override fun onScanCompleted(path: String?, uri: Uri?) {
        Logger.tree.d("Scanned $path and $uri")
    }

}

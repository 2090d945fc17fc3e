/*
 * Handles the end of a database share. A non-null error message that starts with "File:" is shared
 * as a file on the main dispatcher. Any other message launches the failure continuation on the
 * main dispatcher and is logged. The task's scope is then cancelled. Returns Unit when there was a
 * message and null when there was none.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FileCopyDbShareCoroutine(
    val fileCopyTask: FileCopyTask,
    val errorMessage: String?,
    val appContext: Context?

) {

suspend operator fun invoke(scope: CoroutineScope): Unit? {
    if (errorMessage != null) {
        val error = errorMessage
        if (error.startsWith("File:")) {
            scope.launch(Dispatchers.Main) {
                // Requires a non-null appContext, and the whole message is passed on, prefix
                // included.
                fileCopyTask.shareFile(appContext!!, error)
            }
        }
        else {
            // ExportFailureContinuation is the compiled form of such a block (a suspend lambda of arity 2).
            @Suppress("CAST_NEVER_SUCCEEDS")
            scope.launch(Dispatchers.Main,
                block = ExportFailureContinuation(error, null, this@FileCopyDbShareCoroutine, scope) as suspend CoroutineScope.() -> Unit)
                Logger.root.e(error)

        }
        JobHelpers.cancelScope(fileCopyTask.taskScope, "Cleaning up FileCopyTask::onCompleteDBShare")
        return Unit
    }
    return null
}
}

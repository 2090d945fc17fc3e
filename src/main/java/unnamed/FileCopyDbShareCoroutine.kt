package unnamed

import android.content.Context

class FileCopyDbShareCoroutine(
    val fileCopyTask: FileCopyTask,
    val errorMessage: String?,
    val appContext: Context?

) {

/**
 * Returns Unit when an error message was given and null when there was none. Without a message, no
 * cleanup happens.
 */
suspend operator fun invoke(scope: CoroutineScope): Unit? {
    if (errorMessage != null) {
        val error = errorMessage
        if (error.startsWith("File:")) {
            scope.launch(CoroutineDispatchers.main) {
                FileErrorNotifier(error, this@FileCopyDbShareCoroutine, scope).invoke(this)
            }
        }
        else {
            scope.launch(CoroutineDispatchers.main) {
                CopyErrorNotifier(error, this@FileCopyDbShareCoroutine, scope).invoke(this)
            }
                Logger.root.e(error)

        }
        // launch does not wait, so cleanup starts before the notifier has necessarily run.
        CoroutineUtils.cleanUp(fileCopyTask.taskScope, "Cleaning up FileCopyTask::onCompleteDBShare")
        return Unit
    }
    return null
}
}

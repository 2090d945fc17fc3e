package unnamed

import android.content.Context

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.copyFiles(task: FileCopyTask, context: Context, files: Array<out String>, mode: FileCopyTask.ShareMode) {
    // the copy runs as a separate block and yields the path of the copied file
    val result_file = withContext(Dispatchers.IO) {
        task.copyToCache(context, files)
    } as String
    // Sharing starts only after the copy has finished.
    when (mode) {
        FileCopyTask.ShareMode.SHARE -> task.shareFile(context, result_file)
        FileCopyTask.ShareMode.DB_SHARE -> task.shareDatabase(context, result_file)
    }
}

package unnamed

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.torvodor.app.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A copy of an app file (and optionally a second one) to an output location, as FileCopyCoroutine
 * runs it. [outputPath] is the target of the first file; with [useTempFile] it is only the prefix
 * of a temporary file created in the cache directory. [secondaryOutputPath], when set, is the
 * target of the second file.
 */
class FileCopyTask(
    val outputPath: String?,
    val secondaryOutputPath: String? = null,
    val useTempFile: Boolean = false
) {
    /** What is done with the copy once it is made: shared as a file, or as the app's database. */
    enum class ShareMode { SHARE, DB_SHARE }

    /** The scope the copy runs in; the database share cancels it once the copy's result is handled. */
    val taskScope: TaskScope = JobHelpers.createNamedJob("FileCopyTask")

    /** Copies [files] in the task's scope, then shares the copy as [mode] says. */
    fun share(context: Context, mode: ShareMode, vararg files: String) =
        taskScope.launch { copyFiles(this@FileCopyTask, context, files, mode) }

    /** Makes the copy that is shared after it; gives what [copyFiles] gives. */
    suspend fun copyToCache(context: Context, files: Array<out String>) = copyFilesResult(this, context, files)

    /** Makes the copy; gives "File: <path>" of the copy, or what went wrong. */
    fun copyFiles(context: Context, vararg files: String): String = FileCopyCoroutine(this, files, context).run()

    /**
     * Offers the copy that [result] names ("File: <path>") to the apps that take a file, through the
     * app's file provider; a failed copy's [result] is shown instead.
     */
    suspend fun shareFile(context: Context, result: String) = withContext(Dispatchers.Main) {
        if (result.startsWith("File:")) {
            val file = File(result.removePrefix("File:").trim())
            val send = Intent(Intent.ACTION_SEND).setType("application/octet-stream")
                .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(Intent.createChooser(send, context.getString(R.string.sendChooserTitle))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } else {
            ShareFailureCoroutine(result, ShareController(context), taskScope).run()
        }
    }

    /** Shares the copy as the app's database, or shows why the export failed; then ends the task's scope. */
    suspend fun shareDatabase(context: Context, result: String) {
        FileCopyDbShareCoroutine(this, result, context.applicationContext)
            .invoke(JobHelpers.createNamedJobUi("FileCopyTask::onCompleteDBShare"))
    }
}

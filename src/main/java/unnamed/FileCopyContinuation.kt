/*
 * Suspending wrapper that returns fileCopyTask.copyFiles' result for the given files.
 */
package unnamed

import android.content.Context

suspend fun copyFilesResult(fileCopyTask: FileCopyTask, context: Context, files: Array<out String>) : Any? {
    // 执行 文件拷贝任务
    return fileCopyTask.copyFiles(context, *files)
}

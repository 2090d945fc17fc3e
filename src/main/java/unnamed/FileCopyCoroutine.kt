/*
 * Copies a source file to the task's output path, and optionally a second file to a secondary
 * path, returning a status message rather than throwing IOException. The first entry of paths is
 * the source as given; the second is resolved inside the app's files directory, so it must exist
 * whenever secondaryOutputPath is set. With useTempFile, each target is a new file in the cache
 * directory whose name prefix is the output path.
 */
package unnamed

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

class FileCopyCoroutine(private val task: FileCopyTask, private val paths: Array<out String>, private val context: Context) {
    fun run(): String {
        return try {
            val srcFile = File(paths[0])
            // As a temp-file prefix, outputPath needs at least three characters, or createTempFile
            // throws IllegalArgumentException, which the IOException catch below does not take.
            val bakFile: File = if (task.useTempFile)
                File.createTempFile(task.outputPath!!, ".tmp", context.cacheDir) else
                File(task.outputPath!!)

            Logger.d("%s%s", "Copy from ${srcFile.absolutePath} to ", bakFile.absolutePath)

            // A missing or unreadable source returns an error message without opening streams,
            // though a temp target has already been created.
            if (srcFile.exists() && srcFile.canRead()) {
                val out = FileOutputStream(bakFile)
                val ins = FileInputStream(srcFile)
                // This one buffer is reused for the secondary copy too.
                val buffer = ByteArray(2014)
                // use closes both streams even if a read or write throws; that IOException then
                // becomes the copy-error message.
                out.use { ins.use {
                    var readBytes = ins.read(buffer)
                    while (readBytes != -1) {
                        out.write(buffer, 0, readBytes)
                        readBytes = ins.read(buffer)
                    }
                    out.flush()
                } }
                // Success lists each written path, comma-separated.
                var resultMsg = "File: ${bakFile.absolutePath}"
                task.secondaryOutputPath?.let { outputPath ->
                    val secSrcFile = File(context.filesDir, paths[1])
                    val secBakFile: File = if (task.useTempFile)
                        File.createTempFile(outputPath, ".tmp", context.cacheDir) else
                        File(outputPath)

                    Logger.d("%s%s", "Copy from ${secSrcFile.absolutePath} to ", secBakFile.absolutePath)

                    if (secSrcFile.exists() && secSrcFile.canRead()) {
                        val out1 = FileOutputStream(secBakFile)
                        val ins1 = FileInputStream(secSrcFile)
                        out1.use { ins1.use {
                            var readBytes1 = ins1.read(buffer)
                            while (readBytes1 != -1) {
                                out1.write(buffer, 0, readBytes1)
                                readBytes1 = ins1.read(buffer)
                            }
                            out1.flush()
                        } }
                        resultMsg += ",${secBakFile.absolutePath}"
                    } else {
                        // A failed second copy replaces the whole message, so the first file's
                        // path is no longer reported although that copy finished.
                        resultMsg = "Error, No access to ${secSrcFile.name}"
                    }
                }
                resultMsg
            } else {
                "Error, No access to ${srcFile.name}"
            }
        } catch (e: IOException) {
            "Copy error: ${e.message}"
        }
    }
}

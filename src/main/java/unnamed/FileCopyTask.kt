package unnamed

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
)

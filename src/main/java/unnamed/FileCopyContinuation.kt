package unnamed

/**
 * Spreads files as varargs and returns copyFiles' result unchanged.
 */
suspend fun CopyFilesCoroutine.copyFilesResult() : Any? {
    // 执行 文件拷贝任务
    return fileCopyTask.copyFiles(context, *files)
}

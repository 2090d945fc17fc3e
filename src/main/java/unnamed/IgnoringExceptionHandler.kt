package unnamed

/**
 * Job that turns down every cause passed to [isSupported].
 */
class IgnoringExceptionHandler(parent: Job) : BaseJob(parent) {

    /**
     * Returns false for every Throwable passed in.
     */
    override fun isSupported(e: Throwable): Boolean {
        return false
    }
}

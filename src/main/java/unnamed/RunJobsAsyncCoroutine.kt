package unnamed

/**
 * Jobs start in list order; a throwing start skips the rest.
 */
fun Scope.runJobsAsync(jobs: List<IJob>) = async { jobs.forEach { it.start() } }

/*
 * Starts each given job inside one async block and returns that block's Deferred.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async

fun CoroutineScope.runJobsAsync(jobs: List<Job>) = async { jobs.forEach { it.start() } }

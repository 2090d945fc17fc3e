/*
 * A Job subtype that adds no members of its own.
 */
package unnamed

import kotlinx.coroutines.Job

interface UiJob : Job

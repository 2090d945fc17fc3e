/*
 * A Job subtype with an output type parameter and no members.
 */
package unnamed

import kotlinx.coroutines.Job

public interface Deferred<out T> : Job {

}

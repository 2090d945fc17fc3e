/*
 * Exposes whether a job state is active and its optional completion list.
 */
package unnamed

interface ActiveState {
    val isActive: Boolean
    val completionList: CompletionList?
}

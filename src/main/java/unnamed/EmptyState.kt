/*
 * Holds a fixed active flag and exposes it as isActive; toString gives Empty{Active} or
 * Empty{New}, and there is never a completion list.
 */
package unnamed

internal class EmptyState(
    internal val active: Boolean
) : ActiveState {
    override val isActive: Boolean get() = active
    override fun toString(): String {
        return if (active)
            buildString {
                append("Empty{")
                append("Active")
                append('}')
            }
        else buildString {
            append("Empty{")
            append("New")
            append('}')
        }
    }

    override val completionList: CompletionList? get() = null
}

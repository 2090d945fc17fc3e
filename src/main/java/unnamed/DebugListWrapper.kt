/*
 * Wraps a CompletionList as an ActiveState that always reports inactive, and shows the list in
 * toString only when Debug.DEBUG is set.
 */
package unnamed

class DebugListWrapper(val list: CompletionList) : ActiveState {
    override val completionList: CompletionList
        get() = list

    override fun toString(): String {
        return if (Debug.DEBUG) list.getString("New") else super.toString()
    }

    override val isActive: Boolean
        get() = false
}

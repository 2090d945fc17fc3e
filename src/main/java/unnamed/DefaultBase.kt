@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package unnamed

import kotlinx.coroutines.internal.LockFreeLinkedListNode

/**
 * Open with no members of its own, so subclasses get LockFreeLinkedListNode unchanged.
 */
open class DefaultBase: LockFreeLinkedListNode()

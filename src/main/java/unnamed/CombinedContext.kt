/*
 * Chains a coroutine context as a list: each node holds one element with the rest on its left, and
 * lookups walk leftward until a non-chain context answers. Equality needs equal sizes and every
 * element of one chain found in the other. fold visits the left side before this node's element,
 * so toString lists the oldest element first.
 */
package unnamed

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class iTa(
    val left: CoroutineContext,
    val element: CoroutineContext.Element
    ) : CoroutineContext, Serializable {
    /**
     * Walks the other chain node by node, requiring each element here; its final left end is taken
     * as an element and checked too.
     */
    fun containsAll(context: iTa): Boolean {
        var cTail : iTa = context
        while (true) {
            if ( !contains(cTail.element) ) return false
            val next = cTail.left
            if (next is iTa)
                cTail = next
            else
                return contains( next as CoroutineContext.Element )
        }
    }

    /**
     * Looks in this node's element, else across the whole left side, and matches only if the found
     * element equals the given one.
     */
    operator fun contains(element: CoroutineContext.Element): Boolean {
        val key = element.key
        var cTail : iTa = this
        while (true) {
            var act = cTail.element.get( key )
            if (act == null) {
                val next = cTail.left
                act = if (next is iTa)
                    (next as iTa?)!!.get(key) else
                    next.get(key)
            }
            return act == element
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        val otherContext = other as? iTa
        return otherContext?.size() == size() && (otherContext?.containsAll(this) == true)
    }

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R {
        return operation(left.fold(initial, operation), element)
    }

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        var cTail : iTa = this
        while (true) {
            var act = cTail.element.get( key )
            if (act  != null) return act
            val next = cTail.left
            if (next is iTa)
                cTail = next
            else
                return next.get( key )
        }
    }

    override fun hashCode(): Int {
        return left.hashCode() + element.hashCode()
    }

    /**
     * Example: removing B's key from a chain of A, B then C leaves C, rebuilds the left side into
     * A alone, and returns a node of A and C.
     */
    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        element.get(key)?.let {
            return left
        }
        val newLeft : CoroutineContext = left.minusKey(key)
        return when {
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> element
            else -> iTa(newLeft, element)
        }
    }

    override fun plus(context: CoroutineContext): CoroutineContext {
        return super.plus(context)
    }

    fun size(): Int {
        var cTail : iTa = this
        // Starts at two for this node's element plus the non-chain left end, adding one per nested
        // node; A, B then C gives 3.
        var r = 2
        while (true) {
            val next = cTail.left
            if (next is iTa) {
                cTail = next
                r++
            }
            else
                return r
        }
    }

    override fun toString(): String {
        return "[" + fold("", ContextFolder) + "]"
    }
}

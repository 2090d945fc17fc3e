/*
 * Serializable pair of two values compared by value; hashCode treats a null member as 0, so (null,
 * 5) hashes to 0 * 31 + 5 = 5.
 */
package unnamed

import java.io.Serializable

class AlertDialogPair<A, B>(val first: A, val second: B) : Serializable {
    override fun toString(): String = "($first, $second)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is AlertDialogPair<*, *> && first == other.first && second == other.second
    }

    override fun hashCode(): Int = (first?.hashCode() ?: 0) * 31 + (second?.hashCode() ?: 0)
}

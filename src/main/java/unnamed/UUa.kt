/*
 * Pairs a WUa sequence with a count that init rejects when negative, throwing
 * IllegalArgumentException. iterator() builds a TUa from this wrapper.
 */
package unnamed

// Define class for returning an iterator
class UUa<T>(
        sequence: WUa<out T>,
        val count: Int
) : WUa<T>, VUa<T> {

    @Suppress("UNCHECKED_CAST")
    val rmc: WUa<T> = sequence as WUa<T>

    override fun iterator(): Iterator<T> = TUa(this)

    init {
        require(count >= 0) { "count must be non-negative, but was $count." }
    }
}

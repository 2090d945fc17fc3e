package unnamed

/**
 * Exposes the elements of the source as an Iterable.
 */
class IterableAdapter(private val source: Sequence<Any>) : Iterable<Any> {

    /**
     * Each call delegates to the source; nothing is copied or cached here.
     */
    override fun iterator(): Iterator<Any> = source.iterator()
}

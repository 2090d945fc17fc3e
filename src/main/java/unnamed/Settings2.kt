/*
 * Holds up to SETTINGS_COUNT integer settings by id, with a bitmask recording which ids have been
 * set. Merging copies only the ids set in the other instance.
 */
package unnamed

/** Peer settings configuration. */
class Settings2 {

    /**
     * Bit n is set once id n has a value. For example, setting ids 1 and 7 gives 2 + 128 = 130.
     */
    var presentMask = 0

    val values = IntArray(SETTINGS_COUNT)

    operator fun set(id: Int, value: Int): Settings2 {
        // Ids outside 0 to 9 are ignored.
        if (id in 0 ..< values.size) {
            presentMask = presentMask or (1 shl id)
            values[id] = value
        }

        return this
    }

    fun mergeFrom(other: Settings2) {
        for (id in 0 ..< SETTINGS_COUNT) {
            if ((other.presentMask and (1 shl id)) != 0) {
                set(id, other.values[id])
            }
        }
    }

    /**
     * The initial window size, or 65535 when it was never set.
     */
    val initialWindowSize: Int
        get() = if ((presentMask and (1 shl INITIAL_WINDOW_SIZE)) != 0) values[INITIAL_WINDOW_SIZE] else 65_535

    companion object {

        /**
         * Number of setting ids.
         */
        const val SETTINGS_COUNT = 10

        /**
         * SETTINGS_INITIAL_WINDOW_SIZE
         */
        const val INITIAL_WINDOW_SIZE = 7

    }

}

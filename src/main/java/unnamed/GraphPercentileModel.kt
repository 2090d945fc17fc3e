/*
 * Immutable point pairing a Long x coordinate with an Int y value.
 */
package unnamed

data class GraphPercentileModel(
        @JvmField val x: Long,
        @JvmField val y: Int
)

package unnamed

/**
 * The time axis of a graph model: its end (max) and start (min) in epoch milliseconds, a label,
 * and the ticks to draw, oldest first.
 */
data class XAxis(
        val max: Long,
        val min: Long,
        val label: String,
        val values: List<AxisValue>)

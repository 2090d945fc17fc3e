package unnamed

/**
 * The glucose axis of a graph model: its top (max) and bottom (min), an optional label, the ticks
 * to draw, and whether the chart needs extra space above the plot (for the note markers).
 */
data class YAxis(
        val max: Int,
        val min: Int,
        val label: String?,
        val values: List<AxisValue>,
        val hasTopPadding: Boolean)

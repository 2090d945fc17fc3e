package unnamed

/**
 * One tick of a graph axis: its position (a timestamp in milliseconds on a time axis, a glucose
 * value on a glucose axis) and whether its label is shown (emphasized).
 */
data class AxisValue(val position: Long, val showTime: Boolean)

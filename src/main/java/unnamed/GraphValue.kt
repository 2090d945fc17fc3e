package unnamed

/**
 * One value of a report chart: its position on the time axis (chart milliseconds) and its height.
 */
data class GraphValue(val x: Float, val y: Float)

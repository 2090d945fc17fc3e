package unnamed

/**
 * What GraphModel.create builds for a trend graph request: the graph (null when there is nothing
 * to draw) and the calendar days of the last 90 that hold readings or notes.
 */
data class GraphResult(val graph: TrendGraphData?, val calendar: CalendarModel)

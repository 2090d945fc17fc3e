package unnamed

/**
 * Open holder; chartData is fixed while model can be reassigned.
 */
open class ChartHolder(val chartData: ChartData, var model: GraphModel2) : GraphBinder<GraphData>

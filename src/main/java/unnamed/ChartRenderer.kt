package unnamed

/**
 * Adds nothing to ChartHolder; passes chart data and model straight through.
 */
class ChartRenderer constructor(chartData: LineChartData, model: GraphModel2) : ChartHolder(chartData, model)

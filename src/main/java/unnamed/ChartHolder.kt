/*
 * Open holder of fixed chart data and a replaceable graph model, implementing
 * GraphBinder<GraphData>.
 */
package unnamed

open class ChartHolder(val chartData: LineChartData, var model: GraphModel2) : GraphBinder<GraphData>

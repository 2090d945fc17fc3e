/*
 * Holds chart data and a model, plus three line data sets for notes, real-time readings and time
 * gaps.
 */
package unnamed

class ReadingsChart(
    chartData: LineChartData,
    model: GraphModel2,
    val notesDataSet: LineDataSet,
    val realTimeReadingsDataSet: LineDataSet,
    val timeGapDataSet: LineDataSet
) : ChartHolder(chartData, model)

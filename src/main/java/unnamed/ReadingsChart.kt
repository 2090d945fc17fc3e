package unnamed

/**
 * Keeps three line data sets next to the chart data and model.
 */
class ReadingsChart(
    chartData: ChartData,
    model: ChartModel,
    val notesDataSet: LineDataSet,
    val realTimeReadingsDataSet: LineDataSet,
    val timeGapDataSet: LineDataSet
) : ChartHolder(chartData, model)

package unnamed

import android.content.Context
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.BarChart
import com.torvodor.app.R
import org.joda.time.Duration

/**
 * Builds and binds the average glucose chart: one bar per time-of-day bucket, as high as the
 * bucket's average glucose, coloured by its range and labelled with the formatted value (a bucket
 * without readings stays blank).
 */
object BarDataAdapter : ReportModelViewPair<AverageGlucoseReportModel, ReportViewModel<AverageGlucoseViewModel>> {

    /** Bars are 2 hours wide on the time axis (milliseconds). */
    private val BAR_WIDTH = Duration.standardHours(2).millis.toFloat()

    /** The page state of the report: the bars (none without data) and the overall average. */
    fun createChartState(context: Context, reportModel: AverageGlucoseReportModel): ReportViewModel<AverageGlucoseViewModel> {
        val model = reportModel.model
            ?: return ReportViewModel(null, buildPageState(context, reportModel.pageModel, null))
        val sets = model.values.map { element ->
            StackedBarDataSet(listOf(ChartEntry(element.x.toFloat(), element.y.toFloat(), element)), null).apply {
                setColors(ContextCompat.getColor(context, colorOf(element.highlightColor)))
                valueFormatter = LabelValueFormatter()
            }
        }
        val chartData = WeightedList(sets).apply { loadFactor = BAR_WIDTH }
        val unit = context.getString(if (model.UOM == GlucoseUnit.MG_PER_DECILITER) R.string.mgdl else R.string.mmol)
        val average = formatGlucose(model.overallAverage, model.UOM)
        val hint = "${context.getString(R.string.average)}: $average $unit"
        return ReportViewModel(AverageGlucoseViewModel(model, chartData), buildPageState(context, reportModel.pageModel, hint))
    }

    /** Shows the view model on the chart, or clears the chart when it is null. */
    fun bind(context: Context, chartView: BarChart, viewModel: AverageGlucoseViewModel?) {
        chartView.setNoDataText("")
        if (viewModel == null) {
            chartView.clear()
            return
        }
        chartView.setDrawValueAboveBar(true)
        chartView.legend.enabled = false
        chartView.description = null
        chartView.setPinchZoom(false)
        chartView.setDragEnabled(false)
        chartView.setDoubleTapToZoomEnabled(false)
        chartView.setScaleEnabled(false)
        chartView.setHighlightPerTapEnabled(false)
        chartView.data = viewModel.chartData
        listOf(chartView.axisLeft, chartView.axisRight).forEach {
            it.labelPosition = YAxis2.LabelPosition.OUTSIDE_CHART
            it.setDrawLabels(false)
            it.axisMinimum = 0f
        }
        chartView.xAxis.apply {
            position = XAxis2.Position.BOTTOM
            axisLineColor = ContextCompat.getColor(context, R.color.graphAxisColor)
            textColor = ContextCompat.getColor(context, R.color.graphLabelAxisColor)
            gridColor = ContextCompat.getColor(context, R.color.graphDottedLineColor)
            setDrawLabels(true)
            valueFormatter = HourAxisFormatter(context, viewModel.model.graphTime.zone)
            axisMaximum = viewModel.model.xAxis.max.toFloat()
            axisMinimum = viewModel.model.xAxis.min.toFloat()
        }
        chartView.setXAxisRenderer(ValueXAxisRenderer(viewModel.model.xAxis.values, chartView.viewPortHandler,
                chartView.xAxis, PointTransformer(chartView.viewPortHandler)))
        chartView.extraLeftOffset = 15f
        chartView.extraRightOffset = 15f
        chartView.notifyDataSetChanged()
    }

    // The levels' colours as GraphElementModel.resolveHighlightColor gives them.
    private fun colorOf(level: GlucoseLevel): Int = when (level) {
        GlucoseLevel.VERY_LOW -> R.color.theme_glucose_low
        GlucoseLevel.LOW, GlucoseLevel.HIGH -> R.color.theme_glucose_warn
        GlucoseLevel.NORMAL -> R.color.theme_glucose_ok
        GlucoseLevel.VERY_HIGH -> R.color.theme_glucose_high
        else -> R.color.graphLineColor
    }
}

/*
 * Turns a low-glucose report model into chart data and sets up a BarChart to show it. createChart
 * builds one single-entry bar data set per event value, plus a page state carrying a total-events
 * hint. When the report has no events model, it returns a null chart with no hint instead.
 * configureChart applies that view model to the chart, or clears the chart when given null. It
 * locks out zoom, drag and highlighting and draws hour labels through a custom x axis renderer.
 */
package unnamed

import android.content.Context
import com.freestylelibre2.app.ca.R
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.BarChart
import org.joda.time.Duration

class EventsChartBuilder {
    companion object Factory : ReportModelViewPair<LowGlucoseReportModel, LowGlucoseEventsReportViewModel> {
        fun createChart(context: Context, reportModel: LowGlucoseReportModel): LowGlucoseEventsReportViewModel {
            val eventsModel = reportModel.eventsModel
            if (eventsModel == null) {
                return LowGlucoseEventsReportViewModel(
                        viewModel = null,
                        pageViewModel = buildPageState(context, reportModel.pageModel, null)
                )
            } else {
                val hint = context.resources.getString(R.string.total_events, eventsModel.totalEvents)
                // Each event value becomes its own data set holding one ChartEntry, with the value
                // itself passed as the entry's third argument. All sets share the low-glucose
                // colour and show labels with no decimals.
                val sets = eventsModel.values.map {
                    val data = listOf(ChartEntry(it.x, it.y, it))
                    StackedBarDataSet(data, null).apply {
                        val color = ContextCompat.getColor(context, R.color.theme_glucose_low)
                        setColors(color)

                        valueFormatter = DecimalPlacesFormatter(0)
                    }
                }

                // Each bar spans two hours.
                val chartData = WeightedList(sets).apply {
                    loadFactor = Duration(7200000L).millis.toFloat()
                }

                return LowGlucoseEventsReportViewModel(
                        viewModel = LowGlucoseEventsViewModel(eventsModel, chartData),
                        pageViewModel = buildPageState(context, reportModel.pageModel, hint)
                )
            }
        }

        fun configureChart(context: Context, chartView: BarChart, viewState: LowGlucoseEventsViewModel?) {
            // Empty no-data text means a chart cleared for a null view state shows nothing at all.
            chartView.setNoDataText("")
            if (viewState == null) {
                chartView.clear()
                return
            }

            // All touch interaction is turned off, so the chart is display-only; values are
            // clipped to the content area and drawn above the bars.
            chartView.setDrawValueAboveBar(true)
            chartView.axisRight.enabled = true
            chartView.axisLeft.enabled = true
            chartView.legend.enabled = false
            chartView.setClipValuesToContent(true)
            chartView.setMaxHighlightDistance(50f)
            chartView.data = viewState.chartData
            chartView.description = null
            chartView.setPinchZoom(false)
            chartView.setDragEnabled(false)
            chartView.setDoubleTapToZoomEnabled(false)
            chartView.setScaleXEnabled(false)
            chartView.setScaleYEnabled(false)
            chartView.setHighlightPerDragEnabled(false)
            chartView.setHighlightPerTapEnabled(false)

            val model = viewState.model
            val leftYAxis = chartView.axisLeft
            val rightYAxis = chartView.axisRight
            // Both Y axes stay enabled but draw no labels; they start at 0 with a granularity of
            // 1.
            listOf(leftYAxis, rightYAxis)
                    .forEach {
                        it.labelPosition = YAxis2.LabelPosition.OUTSIDE_CHART
                        it.setDrawLabels(false)
                        it.granularity = 1f
                        it.axisMinimum = 0f
                    }

            // Time X
            val xAxis = chartView.xAxis
            xAxis.run {
                granularity = 1f
                axisLineColor = ContextCompat.getColor(context, R.color.graphAxisColor)
                textColor = ContextCompat.getColor(context, R.color.graphLabelAxisColor)
                setDrawGridLines(true)
                setDrawLabels(true)
                enableGridDashedLine(8f, 2f, 0f)
                yOffset = 1f

                gridColor = ContextCompat.getColor(context, R.color.graphDottedLineColor)
                position = XAxis2.Position.BOTTOM
                // Hour labels use the zone of the model's graphTime, and the axis range comes from
                // the model's xAxis bounds.
                valueFormatter = HourAxisFormatter(context, model.graphTime.zone)
                axisMaximum = model.xAxis.max.toFloat()
                axisMinimum = model.xAxis.min.toFloat()
            }

            val renderer = chartView.rendererXAxis
            // The replacement renderer reuses the existing renderer's transformer when it is an
            // XAxisRenderer, otherwise a new PointTransformer over the same viewport. It is given
            // the model's xAxis values.
            val xAxisRenderer = ValueXAxisRenderer(model.xAxis.values, chartView.viewPortHandler, xAxis,
                    (renderer as? XAxisRenderer)?.transformer ?: PointTransformer(chartView.viewPortHandler))
            chartView.setXAxisRenderer(xAxisRenderer)
            chartView.minOffset = 10f
            chartView.extraLeftOffset = 15f
            chartView.extraRightOffset = 15f
            chartView.extraBottomOffset = 10f
        }
    }
}

package unnamed

import android.content.Context
import com.freestylelibre2.app.ca.R
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import org.joda.time.Duration

class EventsChartBuilder {
    companion object Factory : ReportModelViewPair<ChartModel, LowGlucoseReportState> {
        /**
         * Without an events model, the page is built with no chart and no hint.
         */
        override fun createChart(context: Context, reportModel: ChartModel): LowGlucoseReportState {
            val eventsModel = reportModel.eventsModel
            if (eventsModel == null) {
                return LowGlucoseReportState(
                        eventsChart = null,
                        pageModel = buildPageState(context, reportModel.pageModel, null)
                )
            } else {
                val hint = context.resources.getString(R.string.total_events, eventsModel.totalEvents)
                val sets = eventsModel.values.map {
                    // Each event becomes its own single-entry data set. The entry keeps the event
                    // as its data object.
                    val data = listOf(BarEntry(it.x, it.y, it))
                    BarDataSet(data, null).apply {
                        val color = context.color(R.color.theme_glucose_low)
                        setColor(color)

                        valueFormatter = ChartValueFormatters.defaultFormatter
                    }
                }

                // Each bar spans two hours.
                val chartData = BarData(sets).apply {
                    // X values are in milliseconds, so 7200000 is the bar width in axis units.
                    barWidth = Duration(7200000L).toFloat()
                }

                return LowGlucoseReportState(
                        eventsChart = LowGlucoseEventsViewState(eventsModel, chartData),
                        pageModel = buildPageState(context, reportModel.pageModel, hint)
                )
            }
        }

        fun configureChart(context: Context, chartView: BarChart, viewState: LowGlucoseEventsViewState?) {
            // An empty string keeps the library's default no-data message from showing.
            chartView.setNoDataText("")
            if (viewState == null) {
                chartView.clear()
                return
            }

            chartView.setDrawValueAboveBar(true)
            chartView.axisRight.isEnabled = true
            chartView.axisLeft.isEnabled = true
            chartView.legend.isEnabled = false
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
            // Both axes stay enabled for layout but show no labels. Minimum 0 and granularity 1
            // keep the scale to whole counts from zero.
            listOf(leftYAxis, rightYAxis)
                    .forEach {
                        it.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
                        it.setDrawLabels(false)
                        it.granularity = 1f
                        it.axisMinimum = 0f
                    }

            // Time X
            val xAxis = chartView.xAxis
            xAxis.run {
                granularity = 1f
                axisLineColor = context.color(R.color.graphAxisColor)
                textColor = context.color(R.color.graphLabelAxisColor)
                setDrawGridLines(true)
                setDrawLabels(true)
                enableGridDashedLine(8f, 2f, 0f)
                yOffset = 1f

                gridColor = context.color(R.color.graphDottedLineColor)
                position = XAxis.XAxisPosition.BOTTOM
                // Hour labels use the graph time's zone, so they line up with the model's
                // timestamps.
                valueFormatter = HourAxisFormatter(context, model.graphTime.zone)
                axisMaximum = model.xAxis.max.toFloat()
                axisMinimum = model.xAxis.min.toFloat()
            }

            val renderer = chartView.rendererXAxis
            // Built from the configured axis and the existing transformer, so it must run after
            // the axis setup above. It draws ticks at the model's x values.
            val xAxisRenderer = ValueXAxisRenderer(model.xAxis.values, chartView.viewPortHandler, xAxis, renderer.transformer)
            chartView.setXAxisRenderer(xAxisRenderer)
            chartView.minOffset = 10f
            chartView.extraLeftOffset = 15f
            chartView.extraRightOffset = 15f
            chartView.extraBottomOffset = 10f
        }
    }
}

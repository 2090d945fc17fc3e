/*
 * Turns a report's daily curve data into a line chart model for display. When dailyAdc is present,
 * it builds two sets of shaded range bands, a bright one from brightBandLower and brightBandUpper
 * and a dark one from darkBandLower and darkBandUpper, then one thick line per sublist of lines,
 * all in a single list handed to LineChartData. Without dailyAdc the view model has no chart, only
 * the page state built from pageModel.
 */
package unnamed

import android.content.Context
import androidx.core.content.ContextCompat
import com.freestylelibre2.app.ca.R

class ReportChartFactory {

    companion object ChartCreator :
        ReportModelViewPair<
                PagePresenter,
                ReportViewModel<ChartRenderer>
        > {
        fun create(
              context: Context,
              reportModel: PagePresenter
        ): ReportViewModel<ChartRenderer>
        {
            val dailyAdc = reportModel.dailyAdc
            return when {
                dailyAdc != null -> {
                    val list = mutableListOf<
                        LineDataSet
                    >()
                    // Each inner list becomes one chart series; x and y are narrowed to Float, and
                    // every Entry keeps the source point as its data object.
                    val adcMin =
                        dailyAdc
                         .brightBandLower.map { subList ->
                            subList
                             .map { entry ->
                                Entry(
                                    entry.x.toFloat(),
                                    entry.y.toFloat(),
                                    entry
                                )
                            }
                        }
                    // adcMax is read by the same index as adcMin, so brightBandUpper needs at
                    // least as many sublists as brightBandLower; any extra upper sublists are
                    // ignored.
                    val adcMax =
                        dailyAdc
                         .brightBandUpper.map { subList ->
                            subList
                             .map { entry ->
                                Entry(
                                    entry.x.toFloat(),
                                    entry.y.toFloat(),
                                    entry
                                )
                            }
                        }

                    (adcMin.indices).forEach { i ->
                        list += ChartHelper.Configurator.createRangeDataSet(
                              context,
                              adcMin[i],
                              adcMax[i],
                            R.color.adc_percentile_bright
                        )
                    }

                    // The dark bands are added to list after all bright ones and are paired by
                    // index the same way, so darkBandUpper needs at least as many sublists as
                    // darkBandLower.
                    val median
                      = dailyAdc.darkBandLower.map {
                        it.map { entry ->
                            Entry(
                                entry.x.toFloat(),
                                entry.y.toFloat(), entry
                            )
                        }
                    }
                    val percentile25
                      = dailyAdc.darkBandUpper.map {
                        it.map { entry ->
                            Entry(
                                entry.x.toFloat(),
                                entry.y.toFloat(), entry
                            )
                        }
                    }

                    median.indices
                     .forEach { i ->
                        list += ChartHelper.Configurator.createRangeDataSet(
                              context,
                              median[i],
                              percentile25[i],
                            R.color.adc_percentile_dark
                        )
                    }
                    val average
                      = dailyAdc.lines.map {
                                entryList ->
                        entryList.map { entry ->
                            Entry(
                                entry.x.toFloat(),
                                entry.y.toFloat(), entry
                            )
                        }
                    }

                    average.forEach { subList ->
                        list += LineDataSet(
                                subList, null
                              ).apply {
                                lineMode = LineDataSet.LineMode.CUBIC_BEZIER
                                lineWidth = 4f
                                colors = listOf(ContextCompat.getColor(context, R.color.graphLineColor))
                                fillAlpha = 100
                                setDrawCircles2(false)
                                setDrawFilled(false)
                            }
                    }

                    // The renderer gets both the assembled series and the raw dailyAdc; page state
                    // is built with a null third argument in both branches.
                    ReportViewModel(
                        ChartRenderer(
                            LineChartData(list), dailyAdc
                        ),
                        buildPageState(context, reportModel.pageModel, null)
                    )
                    
                }
                else
                    -> ReportViewModel(
                        null, buildPageState(context, reportModel.pageModel, null)
                    )
            }
        }
    }
}

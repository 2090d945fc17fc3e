/*
 * Chart input for a trend graph, adding the graph mode, icon width and optional low and high
 * limits to the ChartInput values.
 */
package unnamed

import org.joda.time.DateTime
import org.joda.time.Duration

class TrendGraphModel(
    val graphType: GraphMode, val iconWidth: Duration, val lowLimit: Int?, val highLimit: Int?, end: DateTime,
    samplePeriod: Int, maxIconGlucoseValue: Double, lowestGlucose: Double, UOM: GlucoseUnit, dataManager: DataManager
) : ChartInput(end, samplePeriod, maxIconGlucoseValue, lowestGlucose, UOM, dataManager)

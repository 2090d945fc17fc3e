/*
 * Holds the settings and bounds for one glucose graph; averageCGMValues is a constructor parameter
 * only, not kept as a property.
 */
package unnamed

import org.joda.time.DateTime

open class GraphModel2 (
        val graphType: GraphMode,
        val xAxis: XAxis,
        val yAxis: YAxis,
        val UOM: GlucoseUnit,
        val graphTime: DateTime,
        averageCGMValues: Int,
        val minValue: Double,
        val maxValue: Double
) : GraphData

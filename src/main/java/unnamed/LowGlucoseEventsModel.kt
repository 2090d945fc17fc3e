/*
 * Data class with value-based equality, holding a graph's axis, values, event total, unit and
 * time.
 */
package unnamed

import org.joda.time.DateTime

data class LowGlucoseEventsModel (
        val xAxis: XAxis,
        val values: List<GraphValue>,
        val totalEvents: Int,
        val UOM: GlucoseUnit,
        val graphTime: DateTime
    ) : GraphData

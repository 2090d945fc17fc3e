/*
 * Carries an average glucose graph's per-element values, overall average, unit, x axis and time.
 */
package unnamed

import org.joda.time.DateTime

data class AverageGlucoseModel(val xAxis: XAxis, val values: List<AverageGlucoseElementModel>, val overallAverage: Double, val UOM: GlucoseUnit, val graphTime: DateTime):
    GraphData

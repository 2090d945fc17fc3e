package unnamed

import org.joda.time.DateTime

/**
 * What the daily patterns graph draws, as AgpProfiles builds it: the axes and target band of
 * GraphModel2 and, over one day, the percentile series of the glucose readings by time of day,
 * each split into segments at the hours without enough data: 10th (series01), 25th, 50th
 * (the median line), 75th and 90th (series99).
 */
class PatternsGraphData(
    mode: GraphMode,
    xAxis: XAxis,
    yAxis: YAxis,
    uom: GlucoseUnit,
    graphTime: DateTime,
    val size: Int,
    val upper: Double,
    val lower: Double,
    val series99: List<List<GraphPercentileModel>>,
    val series01: List<List<GraphPercentileModel>>,
    val series75: List<List<GraphPercentileModel>>,
    val series25: List<List<GraphPercentileModel>>,
    val series50: List<List<GraphPercentileModel>>
) : GraphModel2(mode, xAxis, yAxis, uom, graphTime, series50.sumOf { it.size }, lower, upper) {

    /** The light band runs from the 10th to the 90th percentile. */
    val brightBandLower: List<List<GraphPercentileModel>> get() = series01
    val brightBandUpper: List<List<GraphPercentileModel>> get() = series99

    /** The dark band runs from the 25th to the 75th percentile. */
    val darkBandLower: List<List<GraphPercentileModel>> get() = series25
    val darkBandUpper: List<List<GraphPercentileModel>> get() = series75

    /** The median line. */
    val lines: List<List<GraphPercentileModel>> get() = series50
}

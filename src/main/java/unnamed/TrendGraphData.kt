package unnamed

import org.joda.time.DateTime

/**
 * What the glucose trend graph draws, as GraphModel builds it: the axes and target band of
 * GraphModel2, the alarm thresholds, the glucose line segments (glucosePoints, split at gaps), the
 * real-time points, clock changes, midnight grid lines, note clusters, the last scan time and the
 * last-scan summary built from them.
 *
 * GraphModel passes the high alarm threshold as lowLimit and the low one as highLimit (the order
 * its callers pass them in); highAlarmThreshold and lowAlarmThreshold name them by meaning.
 */
class TrendGraphData(
    graphMode: GraphMode,
    xAxis: XAxis,
    yAxis: YAxis,
    unit: GlucoseUnit,
    val end: DateTime,
    val hours: Int,
    val highTarget: Double,
    val lowTarget: Double,
    val lowLimit: Int?,
    val highLimit: Int?,
    val glucosePoints: List<List<GraphElementModel>>,
    val realtimePoints: List<GraphElementModel>,
    val clockChanges: List<ClockChangeMarker>,
    val xGridLines: List<Long>,
    val notesGraphElementModels: List<NoteBalloonModel>,
    val latestScanTime: DateTime?
) : GraphModel2(graphMode, xAxis, yAxis, unit, end, glucosePoints.sumOf { it.size }, lowTarget, highTarget) {

    /** The high alarm threshold line, if shown. */
    val highAlarmThreshold: Int? get() = lowLimit

    /** The low alarm threshold line, if shown. */
    val lowAlarmThreshold: Int? get() = highLimit

    /** Every plotted glucose point, historic and real-time, oldest first. */
    @JvmField
    val elements: List<GraphElementModel> = (glucosePoints.flatten() + realtimePoints).sortedBy { it.x }

    /**
     * The last-scan summary of the graph (the home screen shows it under the chart): the readings
     * of the glucose line, the latest real-time reading plotted, the time of the last scan and the
     * graph's end time. Null when no scan falls in the graph's window.
     */
    @JvmField
    val lastScan: LastScanModel? = latestScanTime?.let { scanTime ->
        @Suppress("UNCHECKED_CAST")
        val lastRealtime = elements.lastOrNull { it.reading is GlucoseReading2<*> }?.reading as GlucoseReading2<DateTime>?
        // Each reading once: the line's split points at 70 repeat the reading before the split.
        LastScanModel(glucosePoints.flatten().map { it.reading }.distinct(), lastRealtime, unit, scanTime, end)
    }
}

package unnamed

import org.joda.time.DateTime
import org.joda.time.LocalDate

/**
 * Computes the low glucose report: the historic readings of the period are walked in time order,
 * each run of readings (in mg/dL) below the lower target (held in the chosen unit, so converted to
 * whole mg/dL first, as the time in target report does) that lasts at least [MIN_EVENT_MILLIS] is one low
 * glucose event, and the events are counted by the time of day they began, in buckets of
 * [BUCKET_HOURS] hours.
 */
class ChartFactory {

    fun create(parameters: ChartInput): LowGlucoseReportModel {
        val start = parameters.end.minusDays(parameters.dayCount)
        val readings = parameters.dataManager.getHistoricReadings(start, parameters.end, false, false)
                .sortedBy { it.timestampUTC.millis }
        Logger.i("Historic readings - %d", readings.size)

        val buckets = 24 / BUCKET_HOURS
        val counts = IntArray(buckets)
        val days = mutableSetOf<LocalDate>()
        var runStart: GlucoseRecord2<DateTime>? = null
        var runLast: GlucoseRecord2<DateTime>? = null
        val lowerTarget = Math.round(GlucoseUnit.MG_PER_DECILITER.convert(parameters.lowerTarget, parameters.uom))

        fun closeRun() {
            val first = runStart
            val last = runLast
            if (first != null && last != null &&
                    last.timestampUTC.millis - first.timestampUTC.millis >= MIN_EVENT_MILLIS) {
                counts[first.timestampLocal.hourOfDay / BUCKET_HOURS]++
            }
            runStart = null
            runLast = null
        }

        for (reading in readings) {
            // The local day of the reading, as its hour decides its bucket.
            days += reading.timestampLocal.toLocalDate()
            val previous = runLast
            if (previous != null && reading.timestampUTC.millis - previous.timestampUTC.millis > MAX_GAP_MILLIS) {
                // A gap in the readings ends the run: nothing is known of the time between.
                closeRun()
            }
            if (reading.glucoseValue < lowerTarget) {
                if (runStart == null) {
                    runStart = reading
                }
                runLast = reading
            } else {
                closeRun()
            }
        }
        closeRun()

        val eventsModel = if (days.isEmpty()) {
            null
        } else {
            val values = counts.mapIndexed { i, count ->
                // Each bar stands in the middle of its bucket.
                GraphValue(hoursToTimestamp(i * BUCKET_HOURS + BUCKET_HOURS / 2f).toFloat(), count.toFloat())
            }
            val ticks = (0..buckets).map { AxisValue(hoursToTimestamp((it * BUCKET_HOURS).toFloat()), true) }.reversed()
            val graphTime = parameters.end.withTimeAtStartOfDay().plusDays(1)
                    .toDateTime(AppDefaults.getDefaultTimeZone())
            LowGlucoseEventsModel(XAxis(hoursToTimestamp(24f), hoursToTimestamp(0f), "", ticks),
                    values, counts.sum(), parameters.uom, graphTime)
        }
        return LowGlucoseReportModel(eventsModel, DataModel(parameters.dayCount, days.size))
    }

    /** Hours since midnight as a chart timestamp, shifted by the default zone's offset at the epoch. */
    fun hoursToTimestamp(hours: Float): Long =
            (hours * 3_600_000L).toLong() - AppDefaults.getDefaultTimeZone().getOffset(0L)

    companion object {
        /** The calculator the report pages use. */
        @JvmField
        val instance = ChartFactory()

        const val BUCKET_HOURS = 3

        /** A run of low readings is an event once it spans this long (15 minutes). */
        const val MIN_EVENT_MILLIS = 15 * 60 * 1000L

        /** Readings further apart than this (2 hours) do not continue a run. */
        const val MAX_GAP_MILLIS = 2 * 60 * 60 * 1000L
    }
}

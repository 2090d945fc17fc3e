/*
 * Builds a time-of-day average glucose report from the historic readings between dayCount days
 * before end and end. Each reading lands in a three-hour bucket by its local hour and feeds that
 * bucket's running mean, the overall sum and a set of distinct dates. Each bucket becomes one
 * chart point with a value, formatted text and a level mapped from the range classifier, and the
 * chart model exists only when some date has readings.
 */
package unnamed

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate

class GlucoseChartBuilder {
    companion object {
        fun create(parameters: ChartInput): AverageGlucoseReportModel {
            // The window starts dayCount days before end; for example, end on the 10th with
            // dayCount 7 starts on the 3rd.
            val startInclusive = parameters.end.minusDays(parameters.dayCount)
            val readings = parameters.dataManager.getHistoricReadings(startInclusive, parameters.end, false, false)

            Logger.i("Historic readings - %d", readings.size)

            // With NUM_HOURS at 3 this gives 8 buckets, and a width of 1.5 puts each point at its
            // bucket's midpoint, such as 7.5 hours for index 2.
            val buckets = 24 / NUM_HOURS
            val width = NUM_HOURS / 2f

            val useMmol = parameters.uom != GlucoseUnit.MG_PER_DECILITER

            val valCountPerBucket = Array(buckets) { RunningMean() }
            val disinctDates = mutableSetOf<LocalDate>() // distinct dates in requested date range
            val count: Int // number of distinct dates with readings
            val avg: Double // average glucose of readings in requested date range

            run {
                var glucoseSum = 0.0
                var glucoseNum = 0
                readings.forEach { reading ->
                    val dateTime = reading.timestampLocal as DateTime
                    // Hours 0 to 23 map to indices 0 to 7; for example, 14:xx gives 14 / 3 = 4,
                    // the 12:00 to 14:59 bucket.
                    val bucketIndex = dateTime.hourOfDay / NUM_HOURS
                    // Dates are taken in the reading's own time zone, so count is the number of
                    // days that have data, not the number of readings.
                    val localDate = dateTime.withZone(DateTimeZone.forTimeZone(reading.timeZone)).withTimeAtStartOfDay().toLocalDate()
                    disinctDates += localDate
                    val glucose = if (useMmol) toMmolPerLitre(reading.glucoseValue) else toMgDl(reading.glucoseValue)
                    valCountPerBucket[bucketIndex].add(glucose)
                    glucoseNum += 1
                    glucoseSum += glucose
                }
                count = disinctDates.size
                // No readings gives 0.0 rather than dividing by zero; otherwise 0.0001 is added to
                // the mean.
                avg = if (glucoseNum == 0) {
                    0.0
                } else {
                    glucoseSum / glucoseNum + EPSILON
                }
            }

            val glucoseModels = valCountPerBucket.mapIndexed { idx, rm ->
                val g = if (useMmol) rm.mean() else toMgDl(rm.mean())
                AverageGlucoseElementModel(
                        hoursToTimestamp(idx * NUM_HOURS + width),
                        g.toInt(),
                        formatGlucose(g, parameters.uom),
                        when (GlucoseRangeClassifier.classify(g * parameters.uom.mgPerDeciliter, parameters.lowerTarget, parameters.upperTarget, parameters.uom)) {
                            GlucoseRangeClassifier.DANGER_LOW, GlucoseRangeClassifier.LOW -> GlucoseLevel.VERY_LOW
                            GlucoseRangeClassifier.BELOW_TARGET -> GlucoseLevel.LOW
                            GlucoseRangeClassifier.NORMAL -> GlucoseLevel.NORMAL
                            GlucoseRangeClassifier.ABOVE_TARGET -> GlucoseLevel.HIGH
                            GlucoseRangeClassifier.DANGER_HIGH, GlucoseRangeClassifier.HIGH -> GlucoseLevel.VERY_HIGH
                            GlucoseRangeClassifier.NONE -> GlucoseLevel.NONE
                        })
            }

            val avgGlucose = if (useMmol) avg else toMgDl(avg)

            val latestGraphTime = AppDefaults.getDefaultTimeZone()
                    .let { parameters.end.withTimeAtStartOfDay().plusDays(1).toDateTime(it) }

            // count is positive exactly when there is at least one reading, so an empty range
            // yields a null chart.
            val reportData: AverageGlucoseModel? = if (count > 0) {
                val avgUnit = parameters.uom
                val timeAxisValues = ArrayList<AxisValue>()
                // The range is inclusive, giving 9 ticks at 0, 3, …, 24 hours.
                for (x in 0..buckets) {
                    timeAxisValues += AxisValue(hoursToTimestamp(x * NUM_HOURS.toFloat()), showTime = true)
                }
                // The ticks were built from 0 to 24 hours; reversing them matches the axis, which
                // is given 24 before 0.
                timeAxisValues.reverse()
                AverageGlucoseModel(XAxis(hoursToTimestamp(24f), hoursToTimestamp(0f), "", timeAxisValues), glucoseModels, avgGlucose, avgUnit, latestGraphTime)
            } else {
                null // no data
            }

            // The summary is returned even with no data, carrying the requested day count and the
            // number of dates with readings.
            return AverageGlucoseReportModel(reportData, DataModel(parameters.dayCount, count))
        }

        /** Converts hours since midnight to a chart timestamp, shifted by the default zone's offset at the epoch. */
        fun hoursToTimestamp(hours: Float): Long =
                DateTime(((hours * 3_600_000).toLong() - AppDefaults.getDefaultTimeZone().getOffset(DateTime(0L))).toLong(), DateTimeZone.UTC).toMillis()
    }
}

/**
 * This must divide 24: with 5, buckets would be 4, but hour 23 would give index 4, which is out of
 * range.
 */
private const val NUM_HOURS = 3
private const val EPSILON = 0.0001

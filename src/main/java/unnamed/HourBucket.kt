package unnamed

import org.joda.time.DateTime
import org.joda.time.LocalDate

/**
 * The readings of one hour of the day over a report period: their glucose values and the days
 * they come from. The hour is charted once it has readings on at least minDays days and at least
 * minDays * minReadingsPerDay readings.
 */
class HourBucket(val minDays: Int, val minReadingsPerDay: Int) {

    val days = mutableSetOf<LocalDate>()
    val values = mutableListOf<Double>()

    /** Takes the reading's glucose value and its local day. */
    fun add(reading: GlucoseReading<DateTime>) {
        values += reading.glucoseValue
        days += reading.timestampLocal.toLocalDate()
    }

    /**
     * The q-th quantile (0..1) of the values, interpolated linearly between the two nearest ranks;
     * 0 without values. For example 10, 20, 30, 40 give 25 at q = 0.5.
     */
    fun percentile(q: Double): Double {
        if (values.isEmpty()) {
            return 0.0
        }
        val sorted = values.sorted()
        val rank = q * (sorted.size - 1)
        val low = Math.floor(rank).toInt()
        val high = Math.ceil(rank).toInt()
        return sorted[low] + (sorted[high] - sorted[low]) * (rank - low)
    }
}

/*
 * Builds an hour-by-hour daily pattern graph from the readings in the requested span of days.
 * calculate sorts readings into 25 HourBucket objects, hours 0 to 24 with 24 repeating hour 0, and
 * turns each bucket with enough data into five percentile points. Hours with too little data get y
 * = 0 as a gap marker. Every series then goes through smoothPoints, filterInDay and clampToBounds
 * in that order, and splitIntoSegments cuts it at the gaps. hourToTimestamp supplies the shared x
 * values, and pointAt lets the window helpers reach across midnight.
 */
package unnamed

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

//////////////////////////////////////////////////////////////////
///
///                  AGP Profiles Report
///
//////////////////////////////////////////////////////////////////
///
/// This report shows daily glucose patterns. Readings are grouped
/// by hour of the day. For every hour that has enough data the
/// 10th, 25th, 50th, 75th and 90th percentiles are computed. They
/// are then smoothed over the neighbouring hours and clamped so
/// that the bands stay in order.
///
class AgpProfiles {
    companion object Calculator : ChartModelBound<PagePresenter> {
        /**
         * Subtracts the default zone's offset at the epoch from hour × 3,600,000 ms, so the UTC
         * instant shows that local hour on the epoch day. At +1 h, hour 0 gives −3,600,000 and
         * hour 24 gives 82,800,000.
         */
        fun hourToTimestamp(hour: Int): Long {
            val timeZone = AppDefaults.getDefaultTimeZone()
            val epoch = DateTime(0L)
            val offset = timeZone.getOffset(epoch)

            val timestampDt = DateTime(hour.toLong() * 3600000L - offset.toLong(), DateTimeZone.UTC)
            return timestampDt.millis
        }

        /**
         * Wraps by 24, not 25, because the list holds 25 hourly points whose index 24 repeats hour
         * 0. From i = 0, k = −1 gives points[23] moved back a day, and from i = 24, k = +1 gives
         * points[1] moved forward a day. j must stay within −24..48.
         */
        fun pointAt(points: List<GraphPercentileModel>, i: Int, k: Int): GraphPercentileModel? {
            val j = k + i

            // Indices outside the day wrap around to the previous or next day
            if (j < 0) {
                val point = points[j + 24]
                return GraphPercentileModel(point.x - 86400000L, point.y)
            }
            if (j > 24) {
                val point = points[j - 24]
                return GraphPercentileModel(point.x + 86400000L, point.y)
            }

            return points[j]
        }

        /**
         * For each point, gathers window neighbours per side through pointAt, nearest first, and
         * appends whatever list block returns, so the output need not match the input length.
         */
        fun applyWindow(points: List<GraphPercentileModel>, window: Int, block: (List<GraphPercentileModel>, GraphPercentileModel, List<GraphPercentileModel>) -> List<GraphPercentileModel>): List<GraphPercentileModel> {
            val result = ArrayList<GraphPercentileModel>()
            for ((index, item) in points.withIndex()) {
                val before = (1..window).mapNotNull { i -> pointAt(points, index, -i) }
                val after = (1..window).mapNotNull { i -> pointAt(points, index, +i) }
                val replacements = block(before.map { it }, item, after.map { it })
                result += replacements
            }

            return result
        }

        fun smoothPoints(points: List<GraphPercentileModel>): List<GraphPercentileModel> {
            return applyWindow(points, 1) { previous, current, next -> ElementSmoother(previous, current, next) }
        }

        /**
         * Works back from point2 along slope m. With (0, 100), (3,600,000, 160) and timestamp
         * 1,800,000, q = 160 − 30 = 130, which is then rounded and clamped to the glucose range.
         * Equal x and equal y give NaN, which is returned as a y = 0 gap.
         */
        fun interpolatePoint(point1: GraphPercentileModel, point2: GraphPercentileModel, timestamp: Long): GraphPercentileModel {
            val m = (point2.y - point1.y).toDouble() / (point2.x - point1.x)
            if (m.isNaN())
                return GraphPercentileModel(timestamp, 0)

            var q = point2.y - m * (point2.x - timestamp)
            q = Math.rint(q)
            val clamped = Math.max(AppDefaults.getGlucoseMin(), Math.min(AppDefaults.getGlucoseMax(), q.toInt()))

            return GraphPercentileModel(timestamp, clamped)
        }

        /**
         * y = 0 marks a gap, and leading or repeated zeros never make empty runs. For example, y
         * values 0, 100, 120, 0, 0, 90 give [100, 120] and [90].
         */
        fun splitIntoSegments(points: List<GraphPercentileModel>): List<List<GraphPercentileModel>> {
            val results = arrayListOf<List<GraphPercentileModel>>()
            var temp = arrayListOf<GraphPercentileModel>()
            for (point in points) {
                if (point.y == 0) {
                    if (temp.size > 0) {
                        results += temp
                        temp = arrayListOf()
                    }
                    continue
                }

                temp += point
            }

            if (temp.size > 0) {
                results += temp
            }

            return results.map { it }
        }

        /**
         * The x filter keeps hour 0 and hour 24 inclusive and drops any output whose x falls on
         * the neighbouring days reached through pointAt.
         */
        fun filterInDay(points: List<GraphPercentileModel>): List<GraphPercentileModel> {
            return applyWindow(points, 2, HalfHourGapFiller(2))
                .filter { (it.x >= hourToTimestamp(0) && it.x <= hourToTimestamp(24)) }
        }

        /**
         * Bounds are matched by index, not by x, so they must be at least as long as points;
         * either may be null. The upper cap applies first, so when the bounds cross the lower one
         * wins: 130 with upper 120 and lower 125 ends at 125. A y = 0 gap in an upper bound forces
         * 0 here too.
         */
        fun clampToBounds(points: List<GraphPercentileModel>, upperBound: List<GraphPercentileModel>?, lowerBound: List<GraphPercentileModel>?): List<GraphPercentileModel> {
            val result = arrayListOf<GraphPercentileModel>()
            for ((i, v) in points.withIndex()) {
                var y = v.y
                if (upperBound != null) {
                    y = Math.min(upperBound[i].y, y)
                }

                if (lowerBound != null) {
                    y = Math.max(lowerBound[i].y, y)
                }

                result += GraphPercentileModel(v.x, y)
            }

            return result
        }

        /**
         * The DataModel is returned even when no hour has enough data, in which case the graph is
         * null.
         */
        override fun calculate(parameters: ChartInput): PagePresenter {
            val now = parameters.end.toLocalDateTime().toDateTime()
            val start = now.minusDays(parameters.dayCount).minusMinutes(29)

            val history = parameters.dataManager.getHistoricReadings(start, now.minusMinutes(30), false, false)
            Logger.i("Historic readings - %d", history.size)

            var days = 0
            val zone = AppDefaults.getDefaultTimeZone()
            val graphTime = now.withTimeAtStartOfDay().plusDays(1).toDateTime(zone)

            val rawData = arrayListOf<HourBucket>()
            for (i in 0..24) {
                rawData += HourBucket(minDays = 5, minReadingsPerDay = 2)
            }
            if (history.isNotEmpty()) {
                val trackDays = mutableSetOf<CharSequence>()
                for (item in history) {
                    trackDays += item.timestampLocal.toLocalDate().toString()

                    // Local wall time is read as UTC and shifted 30 minutes, so the index rounds
                    // to the nearest hour: 07:29 lands in 7, 07:40 in 8, and 23:45 wraps through
                    // the modulo into 0.
                    val minute = item
                            .timestampLocal
                            .toLocalDateTime().toDateTime(DateTimeZone.UTC)
                            .plusMinutes(30)
                            .millis

                    val index = ((minute % 86400000L) / 3_600_000).toInt()
                    rawData[index].add(item)
                    // Hour 0 also counts for the closing hour 24
                    if (index == 0) {
                        rawData[rawData.size-1].add(item)
                    }
                }

                days = trackDays.size
            }

            val dataModel = DataModel(parameters.dayCount, days)

            val percentile50 = arrayListOf<GraphPercentileModel>()
            val percentile90 = arrayListOf<GraphPercentileModel>()
            val percentile10 = arrayListOf<GraphPercentileModel>()
            val percentile75 = arrayListOf<GraphPercentileModel>()
            val percentile25 = arrayListOf<GraphPercentileModel>()

            var hoursUsed = 0
            for (hour in 0..24) {
                val data = rawData[hour]
                // With minDays 5 and minReadingsPerDay 2, an hour needs at least 5 entries in days
                // and 10 values. Otherwise all five series get a y = 0 gap at that hour and
                // hoursUsed is not incremented.
                if (data.days.size < data.minDays || data.values.size < data.minDays * data.minReadingsPerDay) {
                    percentile50 += GraphPercentileModel(hourToTimestamp(hour), 0)
                    percentile90 += GraphPercentileModel(hourToTimestamp(hour), 0)
                    percentile10 += GraphPercentileModel(hourToTimestamp(hour), 0)
                    percentile75 += GraphPercentileModel(hourToTimestamp(hour), 0)
                    percentile25 += GraphPercentileModel(hourToTimestamp(hour), 0)

                    continue
                }

                // Math.rint rounds halves to even, so 120.5 becomes 120 and 121.5 becomes 122.
                percentile50 += GraphPercentileModel(hourToTimestamp(hour), Math.rint(data.percentile(0.50)).toInt())
                percentile90 += GraphPercentileModel(hourToTimestamp(hour), Math.rint(data.percentile(0.90)).toInt())
                percentile10 += GraphPercentileModel(hourToTimestamp(hour), Math.rint(data.percentile(0.10)).toInt())
                percentile75 += GraphPercentileModel(hourToTimestamp(hour), Math.rint(data.percentile(0.75)).toInt())
                percentile25 += GraphPercentileModel(hourToTimestamp(hour), Math.rint(data.percentile(0.25)).toInt())
                hoursUsed++
            }

            if (hoursUsed == 0 || percentile50.size <= 0) {
                return PagePresenter(null, dataModel)
            }

            // Process the percentile points
            val smoothedPercentile90Points = smoothPoints(percentile90)
            val smoothedPercentile75Points = smoothPoints(percentile75)
            val smoothedPercentile50Points = smoothPoints(percentile50)
            val smoothedPercentile25Points = smoothPoints(percentile25)
            val smoothedPercentile10Points = smoothPoints(percentile10)

            // Smoothing runs first on the full 25 points so its window can wrap across midnight;
            // filterInDay then trims the result to the day.
            val filteredPercentile90Points = filterInDay(smoothedPercentile90Points)
            val filteredPercentile75Points = filterInDay(smoothedPercentile75Points)
            val filteredPercentile50Points = filterInDay(smoothedPercentile50Points)
            val filteredPercentile25Points = filterInDay(smoothedPercentile25Points)
            val filteredPercentile10Points = filterInDay(smoothedPercentile10Points)

            // The 25th is capped and the 75th floored by the median, then the 10th and 90th by
            // those already clamped results, which keeps the five bands nested.
            val clampedPercentile25Points = clampToBounds(filteredPercentile25Points, filteredPercentile50Points, null)
            val clampedPercentile75Points = clampToBounds(filteredPercentile75Points, null, filteredPercentile50Points)
            val clampedPercentile10Points = clampToBounds(filteredPercentile10Points, clampedPercentile25Points, null)
            val clampedPercentile90Points = clampToBounds(filteredPercentile90Points, null, clampedPercentile75Points)

            // Create the model
            val ticks = ArrayList<AxisValue>()
            // Every third hour (0, 3, …, 24) is flagged true, and reversing leaves the ticks
            // running from hour 24 down to hour 0.
            for (i in 0..24) {
                val timeX: Long = this.hourToTimestamp(i)
                ticks.add(AxisValue(timeX, (i % 3) == 0))
            }
            ticks.reverse()

            val xAxis = XAxis(this.hourToTimestamp(24), this.hourToTimestamp(0), "", ticks)

            // With step 50 the ticks run 0, 50, …, 350 under a top of 351; with step 54 they run
            // 0, 54, …, 378.
            val step = if (parameters.uom == GlucoseUnit.MG_PER_DECILITER) {
                50
            } else {
                54
            }

            var maxY = 0
            for (point in clampedPercentile90Points) {
                val y = point.y
                maxY = Math.max(maxY, y)
            }

            // Above 350 the top comes from AppDefaults.getGlucoseMaxPlusOne; otherwise it is fixed
            // per unit whatever the data.
            if (maxY > 350) {
                maxY = AppDefaults.getGlucoseMaxPlusOne()
            } else if (parameters.uom == GlucoseUnit.MG_PER_DECILITER) {
                maxY = 351
            } else {
                maxY = 378
            }

            val yTicks = ArrayList<AxisValue>()
            for (y in 0..maxY step step) {
                yTicks.add(AxisValue(y.toLong(), true))
            }

            val yAxis = YAxis(maxY + 10, 0, null, yTicks, false)

            // series50 takes the unclamped median, which is the bound the 25th and 75th were
            // clamped against. series99 and series01 carry the 90th and 10th percentiles.
            val graphModel = PatternsGraphData(
                    mode = GraphMode.PATTERNS,
                    xAxis = xAxis,
                    yAxis = yAxis,
                    uom = parameters.uom,
                    graphTime = graphTime,
                    size = 24,
                    // The target range is held in the chosen unit; the graph's values are in mg/dL.
                    upper = GlucoseUnit.MG_PER_DECILITER.convert(parameters.upperTarget, parameters.uom),
                    lower = GlucoseUnit.MG_PER_DECILITER.convert(parameters.lowerTarget, parameters.uom),
                    series99 = clampedPercentile90Points.let { splitIntoSegments(it) },
                    series01 = clampedPercentile10Points.let { splitIntoSegments(it) },
                    series75 = clampedPercentile75Points.let { splitIntoSegments(it) },
                    series25 = clampedPercentile25Points.let { splitIntoSegments(it) },
                    series50 = filteredPercentile50Points.let { splitIntoSegments(it) }
            )

            return PagePresenter(graphModel, dataModel)
        }
    }
}

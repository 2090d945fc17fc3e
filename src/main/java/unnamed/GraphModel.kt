/*
 * Turns stored glucose readings and notes into the data for a trend chart covering the last 8 or
 * 24 hours. The companion's create calls buildModel, which picks a time window from the graph
 * mode's features, loads and sorts readings and notes, and builds a GraphModel that holds the
 * window's end and the mode flags. buildModel then uses that model's filterReadings and
 * toPoint/toRealtimePoint to keep and convert readings. It also splits the line into segments,
 * clusters notes into balloons, and derives both axes, day grid lines and clock-change markers.
 * create adds the list of calendar days that hold data in the last 90 days.
 */
package unnamed

import com.torvodor.app.database.NoteEntity

import java.util.ArrayList
import java.util.Date
import java.util.EnumSet
import java.util.LinkedHashSet
import java.util.TimeZone

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.DateTimeZone.UTC
import org.joda.time.Duration
import org.joda.time.LocalDate

import unnamed.GraphFeature.BREAK_FOR_DAYLIGHT_SAVING
import unnamed.GraphFeature.LOCAL_TIME
import unnamed.GraphFeature.PLOT_TO_END_OF_DAY
import unnamed.GraphFeature.RANGE_HOURS_8
import unnamed.GraphFeature.SHOWS_ALARM_THRESHOLD
import unnamed.GraphFeature.SHOWS_ALL_REALTIME
import unnamed.GraphFeature.SHOWS_LAST_SCAN_TIME
import unnamed.GraphFeature.SHOWS_LATEST_REALTIME_CONNECTED_TO_HISTORIC

/**
 * Holds one chart's inputs and the window derived from them; buildModel constructs it after
 * sorting the lists by UTC time and attaching realtime readings to notes, so the later steps can
 * rely on that order.
 */
class GraphModel(
    val graphType: GraphMode,
    val historicReadings: List<GlucoseReading<DateTime>>,
    val realtimeReadings: List<GlucoseReading<DateTime>>,
    val connectedRealtime: GlucoseReading2<DateTime>?,
    val notes: List<NoteEntity>,
    currentTimeInput: DateTime,
    val highTarget: Double,
    val lowTarget: Double,
    val alarmThreshold: Int?,
    val alarmLow: Int?,
    val unit: GlucoseUnit,
    val minNotesGap: Duration) {

    /**
     * Input in the UTC zone is moved to the app's default zone, so hour and day boundaries below
     * fall on that zone's wall clock; any other zone is kept as given.
     */
    val currentTime: DateTime =
        if (currentTimeInput.zone == UTC) currentTimeInput.withZone(AppDefaults.getDefaultTimeZone())
        else currentTimeInput
    val features: EnumSet<GraphFeature> = graphType.features
    /**
     * Window length in hours; buildModel derives the same value from the mode before this model
     * exists, so both places must stay in step.
     */
    val rangeHours: Int =
        if (features.contains(RANGE_HOURS_8)) 8 else 24

    val useLocalTime: Boolean = features.contains(LOCAL_TIME)

    val currentTimeZone: DateTimeZone
    val endTime: DateTime

    /**
     * In local-time mode the zone is the UTC zone from AppDefaults and endTime is currentTime's
     * wall clock kept in it, as the readings are plotted. Otherwise endTime is expressed in
     * currentTime's zone.
     */
    init {
        // With PLOT_TO_END_OF_DAY the window ends at the next midnight, e.g. a currentTime of
        // 14:37 gives an end at 00:00 of the following day.
        val plotEndTime =
            if (features.contains(PLOT_TO_END_OF_DAY)) currentTime.withTimeAtStartOfDay().plusDays(1)
            else currentTime
        if (useLocalTime) {
            currentTimeZone = AppDefaults.utcZone
            endTime = plotEndTime.toZone(currentTime.zone)
        } else {
            currentTimeZone = currentTime.zone
            endTime = plotEndTime.toDateTime(currentTimeZone)
        }
    }

    /**
     * Wraps buildPoint's result together with the reading; previous is only used to flag a sensor
     * change, so passing null leaves the highlight at NONE.
     */
    fun toPoint(
        current: GlucoseReading<DateTime>,
        previous: GlucoseReading<DateTime>?,
        yMax: Int
    ): GraphElementModel = buildPoint(
        current, previous,
        yMax, false
    )
        .run {
            GraphElementModel(x, y, title, color, highlightColor, current)
        }

    /**
     * assert only fires when JVM assertions are enabled; otherwise any reading is accepted here.
     * Realtime points get a range-based highlight instead of the sensor-change one.
     */
    fun toRealtimePoint(reading: GlucoseReading<DateTime>, yMax: Int): GraphElementModel {
        assert(reading is GlucoseReading2<*>)
        val buildPoint = buildPoint(reading, null, yMax, true)
        return GraphElementModel(
            buildPoint.x,
            buildPoint.y,
            buildPoint.title,
            buildPoint.color,
            buildPoint.highlightColor,
            reading
        )
    }

    /**
     * x is the time timestampOf gives for the current mode, in milliseconds. y is the rounded
     * value, raised to at least yMax and capped at AppDefaults.getGlucoseMax(), e.g. with yMax 0 a
     * value of 123.6 gives y 124. color depends only on a fixed limit of 70, not on the targets.
     */
    fun buildPoint(
        reading: GlucoseReading<DateTime>,
        previous: GlucoseReading<DateTime>?,
        yMax: Int,
        isRealTime: Boolean
    ): ChartPoint {
        val updateColor =
            if (reading.glucoseValue < 70) GlucoseColor.VERY_LOW
            else GlucoseColor.GOOD
        val t = timestampOf(reading, useLocalTime).toMillis()
        val y = min(AppDefaults.getGlucoseMax(), max(yMax, reading.glucoseValue.roundToInt()))
        var highlight = GlucoseLevel.NONE
        val title = GlucoseFormat.formatValue(reading.glucoseValue, unit)
        // A sensor change is flagged only when a previous reading is given; as buildModel calls
        // this, the first and last points of the line get none.
        if (previous != null) {
            if (reading.sensor != previous.sensor) {
                highlight = GlucoseLevel.NEW_SENSOR
            }
        }
        // For realtime points the range classification replaces any NEW_SENSOR highlight set
        // above. The target range is held here in mg/dL, as the readings are.
        if (isRealTime) {
            val level = GlucoseRangeClassifier.classify(reading.glucoseValue, lowTarget, highTarget, GlucoseUnit.MG_PER_DECILITER)
            highlight =
                when (level) {
                    GlucoseRangeClassifier.DANGER_LOW, GlucoseRangeClassifier.LOW -> GlucoseLevel.VERY_LOW
                    GlucoseRangeClassifier.BELOW_TARGET -> GlucoseLevel.LOW
                    GlucoseRangeClassifier.NORMAL -> GlucoseLevel.NORMAL
                    GlucoseRangeClassifier.ABOVE_TARGET -> GlucoseLevel.HIGH
                    GlucoseRangeClassifier.DANGER_HIGH, GlucoseRangeClassifier.HIGH -> GlucoseLevel.VERY_HIGH
                    GlucoseRangeClassifier.NONE -> GlucoseLevel.NONE
                    null -> GlucoseLevel.NONE
                }
        }
        return ChartPoint(t, y, title, updateColor, highlight)
    }

    fun filterReadings(
        points: List<GlucoseReading<DateTime>>,
        offsetMinutes: Int
    ): List<GlucoseReading<DateTime>> {
        // Example: endTime 12:00, rangeHours 24 and offset 20 give a window from 11:40 the day
        // before to 12:20; offset 0 gives exactly the plotted range.
        val startTime = endTime.minusHours(rangeHours).minusMinutes(offsetMinutes)
        val lastTime = endTime.plusMinutes(offsetMinutes)
        val result = ArrayList<GlucoseReading<DateTime>>()
        // The branches differ only at the edges: local time keeps the start instant and drops the
        // end one, the other mode drops the start and keeps the end. Input order is kept, so
        // sorted input gives sorted output.
        if (useLocalTime) {
            for (point in points) {
                if (timestampOf(point, useLocalTime).compareTo(startTime) >= 0 &&
                    timestampOf(point, useLocalTime)
                        .compareTo(lastTime) < 0
                ) {
                    result += point
                }
            }
        } else {
            for (point in points) {
                if (timestampOf(point, useLocalTime).compareTo(startTime) > 0 &&
                    timestampOf(point, useLocalTime).compareTo(lastTime) <= 0
                ) {
                    result += point
                }
            }
        }
        return result
    }

    /**
     * Intermediate result of buildPoint; toPoint and toRealtimePoint copy it into a
     * GraphElementModel with the reading attached.
     */
    inner class ChartPoint(
        val x: Long,
        val y: Int,
        val title: String,
        val color: GlucoseColor,
        val highlightColor: GlucoseLevel
    )

    companion object GraphModelFactory {
        /**
         * buildModel returns null when nothing is visible; that null is passed on in the result
         * alongside the calendar.
         */
        fun create(parameters: TrendGraphModel): GraphResult {
            val graph = buildModel(
                parameters.graphType, parameters.end, parameters.upperTarget,
                parameters.lowerTarget, parameters.lowLimit, parameters.highLimit,
                parameters.uom, parameters.iconWidth, parameters.dataManager
            )

            val localToday =
                LocalDate(Date(), DateTimeZone.forTimeZone(TimeZone.getDefault()))
            // The calendar covers 90 days in the device's default zone: for day D the range runs
            // from D−89 at 00:00 to D+1 at 00:00.
            val start = localToday.minusDays(89).toDateTimeAtStartOfDay()
            val end = localToday.plusDays(1).toDateTimeAtStartOfDay()
            val historicalReadings =
                parameters.dataManager.getHistoricReadings(start, end, false, false).sortedWith(
                    compareBy { it.timestampUTC }
                )
            val realTimeReadings =
                parameters.dataManager.getRealtimeReadings(start, end, false, false).sortedWith(
                    compareBy { it.timestampUTC }
                )
            val notes = parameters.dataManager.getNotes(start, end, false)

            // Days follow the readings' local timestamps and the notes' local-mode times, not UTC.
            val readingTimes = historicalReadings.map {
                it.timestampLocal
            } + realTimeReadings.map {
                it.timestampLocal
            }

            val noteTimes = notes.map {
                timestampOf(it, true)
            }

            // LinkedHashSet drops duplicate days and keeps first-seen order: historic days
            // ascending, then realtime days, then note days in the order getNotes returns them, so
            // the list passed on is not sorted overall.
            val calendarDays = LinkedHashSet<LocalDate>()
            for (current in readingTimes + noteTimes) {
                calendarDays.add(current.withTimeAtStartOfDay().toLocalDate())
            }
            return GraphResult(graph, CalendarModel(calendarDays.toList()))
        }

        fun buildModel(
            graphMode: GraphMode,
            currentTime: DateTime,
            highTarget: Double,
            lowTarget: Double,
            lowLimit: Int?,
            highLimit: Int?,
            unit: GlucoseUnit,
            iconWidth: Duration,
            store: DataManager
        ): TrendGraphData? {
            // Same derivation as GraphModel's rangeHours, useLocalTime and endTime; it is needed
            // here to choose the fetch window before the model exists.
            val rangeHours =
                if (graphMode.features.contains(RANGE_HOURS_8)) 8 else 24
            val shouldFetchLatestRealtime =
                graphMode.features.contains(SHOWS_LATEST_REALTIME_CONNECTED_TO_HISTORIC)

            val useLocalTime =
                graphMode.features.contains(LOCAL_TIME)

            val endTime =
                if (graphMode.features.contains(PLOT_TO_END_OF_DAY))
                    currentTime.withTimeAtStartOfDay().plusDays(1)
                else currentTime

            // Only modes that show the latest realtime reading look up a connected sensor; the
            // casts expect store to be a HistoryRepository whose dataAccess is
            // SensorRepository.Impl and throw ClassCastException otherwise.
            val connectedSensor =
                if (!shouldFetchLatestRealtime) null else
                    ((store as HistoryRepository).dataAccess as SensorRepository.Impl).currentSensor

            // If the sensor's latest reading is not found, the fallback asks for at most one
            // realtime reading before a moment ten years ahead and takes the first one returned,
            // or null when there is none.
            val connectedRealtime: GlucoseReading2<DateTime>? =
                if (connectedSensor == null) null else
                    ((store as HistoryRepository).dataAccess as SensorRepository.Impl).findLatestReading(connectedSensor) ?:
                    DateTime(Date()).plusYears(10)
                        .let { recoverableReadingsTo ->
                            val latestRealtime =
                                ((store as HistoryRepository).dataAccess as SensorRepository.Impl)
                                    .getRealTimeReadingsBefore(
                                        recoverableReadingsTo.withZone(UTC), DisplayZone.UTC, 1,
                                        ReadingScope.ONLY_SELECTED
                                    )
                            if (latestRealtime.isNotEmpty()) latestRealtime[0]
                            else null
                        }

            val historicReadings: List<GlucoseReading<DateTime>>
            val realtimeReadings: List<GlucoseReading2<DateTime>>
            val notes: List<NoteEntity>
            // realtime readings that notes are matched against
            val noteRealtimeReadings: List<GlucoseReading2<DateTime>>
            // One extra hour is fetched on each side of the plotted window; filterReadings narrows
            // it again later, to a 20-minute margin for historic readings and none for realtime
            // ones.
            if (useLocalTime) {
                val start = endTime.minusHours(rangeHours + 1)
                val end = endTime.plusHours(1)
                historicReadings = store.getHistoricReadings(start, end, false, false)
                realtimeReadings = store.getRealtimeReadings(start, end, false, false)
                notes = store.getNotes(start, end, false).toList()
                Logger.i("-----> Readings from %s to %s", start.toString(), end.toString())
                // In local time every realtime reading in the window is charted and also used to
                // match notes.
                noteRealtimeReadings = realtimeReadings
            } else {
                val utcEndTime = endTime.withZone(UTC)
                val start = utcEndTime.minusHours(rangeHours + 1)
                val end = utcEndTime.plusHours(1)

                historicReadings = store.getHistoricReadings(start, end, true, false)
                // Outside local time only the connected sensor's latest reading, if any, is
                // charted as realtime; the window's realtime readings are still fetched, but only
                // to match notes.
                realtimeReadings =
                    if (connectedRealtime != null) mutableListOf(connectedRealtime) else mutableListOf()
                notes = store.getNotes(start, end, true).toList()
                noteRealtimeReadings = store.getRealtimeReadings(start, end, true, false)
            }

            // Ascending UTC order matters below: latestScanTime and lastVisibleRealtime take the
            // last item as the newest, and the historic walk reverses this order.
            val sortedHistoricReadings =
                historicReadings.sortedWith(compareBy { it.timestampUTC })
            val sortedRealtimeReadings =
                realtimeReadings.sortedWith(compareBy { it.timestampUTC })
            // Each note is mutated in place. realTimeGlucose is set to the realtime reading with
            // exactly the same UTC millisecond, or to null. In local time the notes are ordered as
            // they are drawn, so the clustering below walks them left to right.
            val sortedNotes = notes.sortedWith(if (useLocalTime) NoteSorting.BY_LOCAL_TIME else compareBy { it.timestampUTC })
                .map { record ->
                    noteRealtimeReadings.firstOrNull {
                        /**
                         * Matching needs the exact millisecond, so a note that falls between
                         * readings gets null.
                         */
                        it.timestampUTC.toMillis() == record.timestampUTC
                    }.let {
                        record.realTimeGlucose = it
                        record
                    }
                }

            val graphModel =
                GraphModel(
                    graphMode, sortedHistoricReadings,
                    sortedRealtimeReadings, connectedRealtime,
                    sortedNotes, currentTime, highTarget,
                    lowTarget, lowLimit, highLimit, unit, iconWidth
                )

            // The historic walk starts 20 minutes past the end, matching the 20-minute margin used
            // when filtering; outside local time the bound is currentTime plus 20 minutes instead.
            val futurePaddingEnd = graphModel.endTime.plusMinutes(20)

            var lastTime: DateTime =
                if (graphModel.useLocalTime)
                    futurePaddingEnd.toZone(graphModel.currentTimeZone)
                else
                    graphModel.currentTime.plusMinutes(20)


            // lastTime, lastZone and lastUtcTime track the most recently kept reading while
            // walking from newest to oldest.
            var lastZone = graphModel.currentTimeZone
            var lastUtcTime = graphModel.currentTime
            val useRealtimeReading =
                graphModel.features.contains(SHOWS_LATEST_REALTIME_CONNECTED_TO_HISTORIC)
            val drawToEndTime =
                graphModel.graphType.features.contains(PLOT_TO_END_OF_DAY)

            var filteredHistoricalReadings =
                graphModel.filterReadings(graphModel.historicReadings, 20)
            // Realtime readings are filtered without margin and keep their ascending order, so the
            // last item is the newest.
            val filteredFlashReadings =
                graphModel.filterReadings(graphModel.realtimeReadings, 0)
            val latestScanTime = filteredFlashReadings.lastOrNull()?.timestampUTC
            // The newest realtime reading is dropped when it is more than 15 minutes before
            // endTime, unless the chart runs to end of day; e.g. with endTime 12:00 a reading at
            // 11:50 stays and one at 11:40 is dropped.
            val lastVisibleRealtime = filteredFlashReadings.lastOrNull().run {
                if (this == null || (!drawToEndTime && (timestampOf(
                        this,
                        graphModel.useLocalTime
                    ).compareTo(
                        graphModel.endTime.minusMinutes(15)
                    ) < 0))
                ) null else this
            }
            val clockChanges = mutableMapOf<Long, ClockChangeMarker>()

            // Reversed so the walk below goes newest first.
            if (filteredHistoricalReadings.size > 1) {
                filteredHistoricalReadings = filteredHistoricalReadings.reversed().toList()
            }

            // A reading is kept only if its time is strictly before the last kept one. Equal or
            // later times, such as duplicates or a local clock that moved back, are dropped and
            // leave one marker per lastTime. The list is reversed at the end, so it leaves oldest
            // first.
            val sortedByLatestFilteredReadings =
                mutableListOf<GlucoseReading<DateTime>>().also { list ->
                    filteredHistoricalReadings.forEach { reading ->
                        val currentTimeCorrectZone =
                            DateTime(timestampOf(reading, graphModel.useLocalTime))
                        if (lastTime.compareTo(currentTimeCorrectZone) > 0) {
                            // The connected realtime reading is inserted just before the first
                            // historic reading older than it, provided it is not after the
                            // previous bound; lastTime then moves below it, so it cannot be added
                            // twice.
                            if (useRealtimeReading && lastVisibleRealtime != null &&
                                lastVisibleRealtime == graphModel.connectedRealtime
                            ) {
                                val realtimeTime =
                                    DateTime(timestampOf(lastVisibleRealtime, graphModel.useLocalTime))
                                if (realtimeTime.compareTo(currentTimeCorrectZone) > 0 &&
                                    realtimeTime.compareTo(lastTime) <= 0
                                ) list += lastVisibleRealtime
                            }

                            list += reading
                            lastTime = DateTime(timestampOf(reading, graphModel.useLocalTime))
                            lastZone =
                                DateTimeZone.forTimeZone(reading.timeZone)
                            lastUtcTime =
                                DateTime(reading.timestampUTC)
                        } else {
                            // Compares the UTC offsets of the dropped reading and the last kept
                            // one, each taken at its own instant.
                            val zonesAreDifferent =
                                DateTimeZone.forTimeZone(reading.timeZone)
                                    .getOffset(reading.timestampUTC) != lastZone.getOffset(lastUtcTime)
                            val timeMillis = lastTime.toDate().toMillis()
                            // The first marker for a given lastTime wins; later dropped readings
                            // at that bound add nothing.
                            if (clockChanges[timeMillis] == null) {
                                clockChanges[timeMillis] =
                                    ClockChangeMarker(
                                        timestampOf(reading, graphModel.useLocalTime),
                                        lastTime,
                                        timeMillis,
                                        true,
                                        zonesAreDifferent
                                    )
                                Logger.d(
                                    "TC due to clock advance at %s > %s",
                                    lastTime, timestampOf(reading, graphModel.useLocalTime)
                                )
                            }
                        }
                    }
                }.also { it.reverse() }
            // With no historic reading left, the realtime reading alone forms the line when the
            // mode shows it.
            if (lastVisibleRealtime != null && sortedByLatestFilteredReadings.isEmpty() && useRealtimeReading) {
                sortedByLatestFilteredReadings += lastVisibleRealtime
            }

            // Notes use the exact plotted range with no margin, start included and end excluded.
            val notesStart = graphModel.endTime.minusHours(graphModel.rangeHours)
            val notesEnd = graphModel.endTime
            val visibleNotes = graphModel.notes.filter {
                timestampOf(it, graphModel.useLocalTime).compareTo(notesStart) >= 0 &&
                    timestampOf(it, graphModel.useLocalTime).compareTo(notesEnd) < 0
            }

            // This drops the 20-minute margins again, so visibleReadings holds only points inside
            // the range. It is used only for the emptiness check and the y-axis height; the line
            // itself is drawn from sortedByLatestFilteredReadings, margins included.
            var visibleReadings = graphModel.filterReadings(sortedByLatestFilteredReadings, 0)
            // Null means an empty chart: no reading in range, no realtime reading this mode would
            // show, and no note.
            if (!(visibleReadings.isNotEmpty() ||
                    graphModel.features.contains(SHOWS_LATEST_REALTIME_CONNECTED_TO_HISTORIC) && lastVisibleRealtime != null ||
                    graphModel.features.contains(SHOWS_LAST_SCAN_TIME) && filteredFlashReadings.isNotEmpty() ||
                    graphModel.features.contains(SHOWS_ALL_REALTIME) && filteredFlashReadings.isNotEmpty() ||
                    visibleNotes.isNotEmpty())
            ) {
                return null
            }
            Logger.d("There is something to show in the graph")
            // Realtime values then also count toward the y-axis height.
            if (graphModel.features.contains(SHOWS_ALL_REALTIME)) {
                visibleReadings = visibleReadings + filteredFlashReadings
            }

            // start: cluster notes
            val clusterMax =
                graphModel.minNotesGap

            val smoothedNotes = ArrayList<NoteEntity?>()

            // Notes arrive in drawing order. Each is compared with the mean time of the current
            // cluster and starts a new cluster when farther away than minNotesGap. For example,
            // with a 30-minute gap, notes at 10:00 and 10:20 have a mean of 10:10, so a note at
            // 10:45 (35 minutes off) opens a new cluster.
            visibleNotes.forEach { thisNote ->
                val thisMonitor =
                    timestampOf(thisNote, graphModel.useLocalTime).toMillis()
                val lastCluster = smoothedNotes.nonNullClusters().lastOrNull()
                if (lastCluster != null && lastCluster.isNotEmpty()) {
                    var clusterSum = 0L
                    for (note in lastCluster) {
                        clusterSum = timestampOf(note, graphModel.useLocalTime).toMillis() + clusterSum
                    }
                    // The mean uses integer division, and abs makes a negative gap act like its
                    // positive value.
                    if (abs(thisMonitor - clusterSum / lastCluster.size) > abs(clusterMax.toMillis())) {
                        smoothedNotes.add(null) // separator: starts a new cluster
                    }
                }

                smoothedNotes.add(thisNote)
            }

            val clusterOfNotes = smoothedNotes.nonNullClusters()

            // each cluster is placed at the average timestamp of its notes
            val graphElementNotes: (List<NoteEntity>) -> NoteBalloonModel =
                { notesCluster ->
                    var clusterSum = 0.0
                    for (monitor in notesCluster) {
                        clusterSum += timestampOf(
                            monitor,
                            graphModel.useLocalTime
                        ).toMillis().toDouble()
                    }
                    val clusterAverage = clusterSum / notesCluster.size
                    NoteBalloonModel(clusterAverage, notesCluster)
                }
            val graphNotes = clusterOfNotes.map(graphElementNotes)
            // end: cluster notes

            val y_step =
                if (graphModel.unit == GlucoseUnit.MG_PER_DECILITER)
                    // Label spacing is 50 in mg/dL and 54 otherwise; 350 is seven steps of 50 and
                    // 378 seven of 54, so each default scale ends on its eighth label.
                    50 else 54

            var yMax = visibleReadings.fold(0) { accumulator, nextValue ->
                max(accumulator, nextValue.glucoseValue.toInt())
            }

            if (graphModel.features.contains(SHOWS_ALARM_THRESHOLD)) {
                yMax = max(graphModel.alarmThreshold ?: 0, yMax)
            }

            // The computed maximum only chooses between outcomes: above 350 the axis goes to
            // AppDefaults.getGlucoseMaxPlusOne(), otherwise to a fixed 351 or 378 by unit. For
            // example, a peak of 280 in mg/dL gives 351 and labels 0, 50, …, 350. The 350 check
            // uses glucoseValue without any unit conversion.
            if (yMax > 350) {
                yMax = AppDefaults.getGlucoseMaxPlusOne()
            } else if (graphModel.unit == GlucoseUnit.MG_PER_DECILITER) {
                yMax = 351
            } else {
                yMax = 378
            }

            val yAxisStep = y_step
            val yAxisLabels = mutableListOf<AxisValue>()
            for (j in (0..yMax).step(yAxisStep)) {
                yAxisLabels += AxisValue(j.toLong(), true)
            }
            // The y-axis top gets 10 units of headroom above yMax; the last argument says whether
            // any note balloon exists.
            val marginTop = 10

            val yAxis =
                YAxis(
                    yMax + marginTop, 0, null,
                    yAxisLabels,
                    graphNotes.isNotEmpty()
                )

            // One label per hour, from the floored end hour back rangeHours hours, then reversed
            // to ascending; hours divisible by 3 are emphasized. For example, an end of 14:37 with
            // 8 hours gives 06:00 to 14:00, with 06, 09 and 12 emphasized.
            val latestHour = graphModel.endTime.hourOfDay().roundFloorCopy()
            val xAxisValues = mutableListOf<AxisValue>()
            for (v in (0..graphModel.rangeHours)) {
                val time = latestHour.minusHours(v)
                    .hourOfDay().roundFloorCopy()
                val stamp = time.toDate().toMillis()
                val em =
                    time.hourOfDay % 3 == 0
                xAxisValues += AxisValue(stamp, em)
            }
            xAxisValues.reverse()

            val xAxis =
                XAxis(
                    graphModel.endTime.toDate().toMillis(),
                    graphModel.endTime.minusHours(graphModel.rangeHours).toDate().toMillis(), "",
                    xAxisValues
                )

            val yAxisMin = yAxis.min
            val breakForDaylightSaving = graphModel.features.contains(BREAK_FOR_DAYLIGHT_SAVING)

            val reformattedGlucosePoints = mutableListOf<GraphElementModel>()
            // previousReading starts as the first reading itself, so the first point is compared
            // with itself and shows no sensor or offset change.
            var previousReading: GlucoseReading<DateTime>? =
                sortedByLatestFilteredReadings.firstOrNull()
            for (currentReading in sortedByLatestFilteredReadings) {
                // Any reading equal to the last one takes this branch and is built with no
                // previous, so it never shows a sensor change.
                if (currentReading == sortedByLatestFilteredReadings.last()) {
                    reformattedGlucosePoints += graphModel.toPoint(
                        currentReading,
                        null,
                        yAxisMin
                    )
                } else {
                    val previous = previousReading ?: break
                    // A change of UTC offset between consecutive readings, such as a
                    // daylight-saving switch, adds a marker at the later reading's x. It replaces
                    // any marker from the walk above with the same key, and
                    // BREAK_FOR_DAYLIGHT_SAVING is passed into it.
                    if (DateTimeZone.forTimeZone(previous.timeZone)
                            .getOffset(previous.timestampUTC) !=
                        DateTimeZone.forTimeZone(currentReading.timeZone)
                            .getOffset(currentReading.timestampUTC)
                    ) {
                        timestampOf(currentReading, graphModel.useLocalTime).toMillis().also {
                            clockChanges[it] = ClockChangeMarker(
                                previous.timestampLocal,
                                currentReading.timestampLocal,
                                it,
                                breakForDaylightSaving,
                                true
                            )
                        }
                    }
                    reformattedGlucosePoints += graphModel.toPoint(currentReading, previous, yAxisMin)
                }
                previousReading = currentReading
            }
            val clockChangeModels =
                clockChanges.values.sortedWith(compareBy { it.x })
            val suppressedGaps = mutableListOf<GraphElementModel?>()

            // Each point is appended after an optional null separator; nonNullClusters later
            // splits at the separators, so each cluster is one unbroken line segment.
            reformattedGlucosePoints.forEach { it ->
                val bigGapDuration =
                    Duration(1000L * 2 * 20 * 30).toMillis()
                val gapDuration =
                    Duration(1000L * 2 * 35 * 30).toMillis()

                val clockChanged = clockChanges[it.x]
                val previousReadingPoint = suppressedGaps.lastOrNull()
                // A marker at this x breaks the line only when its isClockAdvance flag is set.
                if (clockChanged != null && clockChanged.isClockAdvance) {
                    suppressedGaps.add(null)
                } else if (previousReadingPoint != null) {
                    if (it.reading.sensor != previousReadingPoint.reading.sensor) {
                        suppressedGaps.add(null)
                    } else if (it.x - previousReadingPoint.x > if (it.isPlaceholderReading) gapDuration else bigGapDuration) {
                        suppressedGaps.add(null)
                    } else if ((it.y < 70) != (previousReadingPoint.y < 70)) {
                        // split the line where it crosses 70
                        var dimensionless: Double
                        var break_point: Double
                        var crossover =
                            previousReadingPoint.x
                        // The crossing is found by linear interpolation on the clamped y values.
                        // For example, previous y 80 at x 0 and this y 60 at x 600000 give
                        // (80−70)/(80−60) = 0.5 and a crossing at x 300000. The denominator cannot
                        // be zero here, since one y is below 70 and the other is not.
                        if ((previousReadingPoint.y - it.y) != 0) {
                            dimensionless =
                                (previousReadingPoint.y - 70) / ((previousReadingPoint.y - it.y)).toDouble()
                            break_point =
                                dimensionless * (it.x - previousReadingPoint.x).toDouble()
                            crossover =
                                previousReadingPoint.x + break_point.toLong()
                        }

                        // The segment before the separator ends at the crossing in the previous
                        // point's color, and the next one starts there in this point's color. Both
                        // added points carry the previous reading and "--" as title.
                        suppressedGaps += GraphElementModel(
                            crossover, 70,
                            "--", previousReadingPoint.color, GlucoseLevel.NONE,
                            previousReadingPoint.reading
                        )
                        suppressedGaps.add(null)
                        suppressedGaps += GraphElementModel(
                            crossover, 70,
                            "--", it.color, GlucoseLevel.NONE, previousReadingPoint.reading
                        )
                    }
                }
                suppressedGaps.add(it)
            }

            val chartReadingsCluster = suppressedGaps.nonNullClusters()

            val realtimeGlucosePoints = mutableListOf<GraphElementModel>()
            // Realtime points are drawn apart from the line: all filtered ones, or only the newest
            // visible one when it is shown connected to the history.
            if (graphModel.features.contains(SHOWS_ALL_REALTIME)) {
                realtimeGlucosePoints += filteredFlashReadings.map { graphModel.toRealtimePoint(it, yAxisMin) }
            } else if (graphModel.features.contains(SHOWS_LATEST_REALTIME_CONNECTED_TO_HISTORIC)) {
                lastVisibleRealtime?.also { it ->
                    realtimeGlucosePoints += graphModel.toRealtimePoint(it, yAxisMin)
                }
            }

            if (realtimeGlucosePoints.size > 1) {
                realtimeGlucosePoints.sortWith(compareBy { it.x })
            }

            // Grid lines sit at the midnights in endTime's zone that lie within the range, both
            // ends included. For example, an end at 14:00 with 24 hours starts from midnight of
            // the previous day, skips it as being before the start, and adds only today's
            // midnight.
            val xGridLines = mutableListOf<Long>()
            val startDate = graphModel.endTime.minusHours(graphModel.rangeHours)
            var gridLine = startDate.withTimeAtStartOfDay()
            while (graphModel.endTime.compareTo(gridLine) >= 0) {
                if (startDate.compareTo(gridLine) <= 0)
                    xGridLines += gridLine.toMillis()
                gridLine = gridLine.plusDays(1)
            }

            // Any Throwable from building the result is logged and turns into a null result.
            try {
                return TrendGraphData(
                    graphMode = graphModel.graphType,
                    xAxis = xAxis,
                    yAxis = yAxis,
                    unit = graphModel.unit,
                    end = graphModel.endTime,
                    hours = graphModel.rangeHours,
                    highTarget = graphModel.highTarget,
                    lowTarget = graphModel.lowTarget,
                    lowLimit = graphModel.alarmThreshold,
                    highLimit = graphModel.alarmLow,
                    glucosePoints = chartReadingsCluster,
                    realtimePoints = realtimeGlucosePoints,
                    clockChanges = clockChangeModels,
                    xGridLines = xGridLines,
                    notesGraphElementModels = graphNotes,
                    latestScanTime = latestScanTime
                )
            } catch (error: Throwable) {
                Logger.e(error, "Error while Modeling")
            }

            return null
        }

        // splits the list at null entries into non-empty groups
        private fun <T> List<T?>.nonNullClusters(): List<List<T>> {
            // Consecutive nulls and nulls at either end give no empty group, e.g. [a, null, null,
            // b, c, null] gives [[a], [b, c]].
            val clusters = ArrayList<List<T?>>()
            var current = ArrayList<T?>()
            for (item in this) {
                if (item == null) {
                    if (current.size > 0) {
                        clusters.add(current)
                        current = ArrayList()
                    }
                    continue
                }
                current.add(item)
            }
            if (current.size > 0) {
                clusters.add(current)
            }
            return clusters.map { it.filterNotNull() }
        }
    }
}

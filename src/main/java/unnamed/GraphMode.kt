/*
 * Defines five graph modes, each described by a fixed set of GraphFeature flags. features builds a
 * new EnumSet on each access, so a caller may change the returned set without affecting later
 * calls. duration reads that set to pick the time span.
 */
package unnamed

import java.util.EnumSet
import org.joda.time.Duration

enum class GraphMode {

    HOUR24,
    RESULTS,
    DAILY,
    LOGBOOK,
    PATTERNS;

    /**
     * Only RESULTS includes RANGE_HOURS_8. LOGBOOK has the largest set, and PATTERNS has only
     * PLOT_TO_END_OF_DAY.
     */
    val features: EnumSet<GraphFeature>
        get() = when (this) {
            HOUR24 -> EnumSet.of(GraphFeature.SHOWS_LATEST_REALTIME_CONNECTED_TO_HISTORIC,
                    GraphFeature.TOUCH_SUPPORT,
                    GraphFeature.SHOWS_LAST_SCAN_TIME,
                    GraphFeature.SHOWS_ALARM_THRESHOLD)
            RESULTS -> EnumSet.of(GraphFeature.SHOWS_LATEST_REALTIME_CONNECTED_TO_HISTORIC,
                    GraphFeature.TOUCH_SUPPORT,
                    GraphFeature.HIGHLIGHT_LINE_FOR_REALTIME,
                    GraphFeature.RANGE_HOURS_8,
                    GraphFeature.SHOWS_ALARM_THRESHOLD)
            DAILY -> EnumSet.of(GraphFeature.LOCAL_TIME,
                    GraphFeature.PLOT_TO_END_OF_DAY,
                    GraphFeature.BREAK_FOR_DAYLIGHT_SAVING)
            LOGBOOK -> EnumSet.of(GraphFeature.LOCAL_TIME,
                    GraphFeature.SHOWS_ALL_REALTIME,
                    GraphFeature.PLOT_TO_END_OF_DAY,
                    GraphFeature.SHOWS_LATEST_REALTIME_CONNECTED_TO_HISTORIC,
                    GraphFeature.TOUCH_SUPPORT,
                    GraphFeature.HIGHLIGHT_LINE_FOR_NOTES,
                    GraphFeature.HIGHLIGHT_LINE_FOR_REALTIME,
                    GraphFeature.BREAK_FOR_DAYLIGHT_SAVING)
            PATTERNS -> EnumSet.of(GraphFeature.PLOT_TO_END_OF_DAY)
        }

    // 30 minutes for modes with an eight-hour range, otherwise 90 minutes
    val duration: Duration
        get() {
            val minutes = if (this.features.contains(GraphFeature.RANGE_HOURS_8)) 30 else 90
            // Minutes are converted to milliseconds, so 90 gives 5,400,000 and 30 gives 1,800,000.
            return Duration(minutes * 60 * 1000L)
        }
}

package unnamed

import org.joda.time.DateTime

/**
 * A jump of the clock between two consecutive readings of the glucose graph: the times before
 * (from) and after (to) the jump, the graph x (epoch milliseconds) it is drawn at, whether the
 * line is broken there (a clock advance, or a daylight-saving change where the graph breaks for
 * it) and whether the UTC offset changed.
 */
data class ClockChangeMarker(
    val from: DateTime,
    val to: DateTime,
    val x: Long,
    val isClockAdvance: Boolean,
    val isZoneChange: Boolean
)

package unnamed

/** What a glucose graph shows and how it behaves; GraphMode gives each mode its set. */
enum class GraphFeature {
    SHOWS_LATEST_REALTIME_CONNECTED_TO_HISTORIC,
    TOUCH_SUPPORT,
    SHOWS_LAST_SCAN_TIME,
    SHOWS_ALARM_THRESHOLD,
    HIGHLIGHT_LINE_FOR_REALTIME,
    HIGHLIGHT_LINE_FOR_NOTES,
    RANGE_HOURS_8,
    LOCAL_TIME,
    PLOT_TO_END_OF_DAY,
    BREAK_FOR_DAYLIGHT_SAVING,
    SHOWS_ALL_REALTIME
}

package unnamed

/**
 * The low glucose report of a period: its events by time of day (null when no day of the period
 * has readings) and the day counts of the page around the chart.
 */
data class LowGlucoseReportModel(val eventsModel: LowGlucoseEventsModel?, val pageModel: DataModel)

package unnamed

/**
 * Pairs a report model, which may be null, with its page model.
 */
data class AverageGlucoseReportModel (override val model: ReportModel?, override val pageModel: PageModel): ReportDefinition<ReportItem, ReportState>

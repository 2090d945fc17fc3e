package unnamed

/**
 * Both properties are var, so equals and hashCode change whenever they are reassigned.
 */
internal data class LowGlucoseEventsReportViewModel(
    override var viewModel: LowGlucoseEventsChartModel?,
    override var pageViewModel: ReportPageViewModel
) : ChartState<ChartModel<GraphData>, AccountResultCallback>

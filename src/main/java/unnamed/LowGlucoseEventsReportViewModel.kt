/*
 * Pairs a nullable LowGlucoseEventsViewModel with a PageViewModel as a ChartState.
 */
package unnamed

data class LowGlucoseEventsReportViewModel(
    override var viewModel: LowGlucoseEventsViewModel?,
    override var pageViewModel: PageViewModel
) : ChartState<LowGlucoseEventsViewModel, PageViewModel>

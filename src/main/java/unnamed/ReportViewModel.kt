package unnamed

/**
 * A loaded report page: the chart's view model (null when the period has nothing to chart) and
 * the view model of the page around it.
 */
data class ReportViewModel<VM>(
    override var viewModel: VM?,
    override var pageViewModel: PageViewModel
) : ChartState<VM, PageViewModel>

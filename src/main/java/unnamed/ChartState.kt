package unnamed

/**
 * What a report page shows once its data is loaded: the chart's view model and the view model of
 * the page around the chart (its extra info text). BaseChartFragment's pages load one and show it.
 */
interface ChartState<VM, PVM> {
    /** The chart's view model; null while there is nothing to chart. */
    var viewModel: VM?

    /** The view model of the page around the chart. */
    var pageViewModel: PVM
}

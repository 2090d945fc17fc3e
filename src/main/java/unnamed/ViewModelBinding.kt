/*
 * Marker interface with no members that binds a model type to a chart-state type.
 */
package unnamed

interface ViewModelBinding<RM : ModelBound<Output>, RVM : ChartState<ReportState<ReportContent>, Value>>

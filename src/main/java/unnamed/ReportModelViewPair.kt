package unnamed

/**
 * Declares no members; it only ties a report model type to its chart state type.
 */
interface ReportModelViewPair<RM : ReportModelBase<ReportEntry, ReportConfig>, RVM : ChartState<EntryHolder<ReportEntry>, ViewConfig>> {
}

package unnamed

/**
 * This has no members. It only bounds RM to a ReportModel over ChartModel and ViewModelMarker.
 */
internal interface ChartModelBound<
        RM
        : ReportModel<
            ChartModel,
            ViewModelMarker
        >
>

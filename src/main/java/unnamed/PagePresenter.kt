package unnamed

/**
 * The daily patterns report of a period: its percentile graph (null when no hour has enough data)
 * and the day counts of the page. pageModel is always required.
 */
class PagePresenter(
    val dailyAdc: PatternsGraphData?,
    val pageModel: DataModel
)

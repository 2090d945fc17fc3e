package unnamed

/**
 * pageSource may be null. pageModel is always required.
 */
class PagePresenter(
    val pageSource: PageSource?,
    val pageModel: DataModel
) : PageBinding<GraphData, ViewModelMarker>

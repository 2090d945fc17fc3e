package unnamed

typealias ElementSmootherBase = (MutableList<GraphPercentilePoint>, GraphPercentilePoint, MutableList<GraphPercentilePoint>) -> Option<GraphPercentilePoint>

object ElementSmoother : ElementSmootherBase {
    override fun invoke(before: MutableList<GraphPercentilePoint>,
                        element: GraphPercentilePoint,
                        after: MutableList<GraphPercentilePoint>): Option<GraphPercentilePoint> {
        val e1 = CollectionUtils.firstOrNull(before)
        val e2 = CollectionUtils.firstOrNull(after)

        // Smoothing needs both neighbours and positive y on all three points; otherwise the
        // element is returned unchanged.
        if (e1 == null || e2 == null || e1.y <= 0 || e2.y <= 0 || element.y <= 0) {
            return Preconditions.optionOf(element)
        }

        // Weighted average of the neighbours and the element, 1:4:1.
        val smoothedY = (e1.y + 4 * element.y + e2.y) / 6

        return Preconditions.optionOf(GraphPercentilePoint(element.x, smoothedY))
    }
}

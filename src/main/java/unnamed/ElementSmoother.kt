/*
 * Smooths one point of a graph series using only the first element of each neighbour list, and
 * returns that point as a one-element list.
 */
package unnamed

typealias ElementSmootherBase = (List<GraphPercentileModel>, GraphPercentileModel, List<GraphPercentileModel>) -> List<GraphPercentileModel>

object ElementSmoother : ElementSmootherBase {
    override fun invoke(before: List<GraphPercentileModel>,
                        element: GraphPercentileModel,
                        after: List<GraphPercentileModel>): List<GraphPercentileModel> {
        val e1 = before.firstOrNull()
        val e2 = after.firstOrNull()

        // A missing neighbour or any non-positive y returns the point unchanged; otherwise, for
        // neighbour y values 2 and 5 around 3, the new y is (2 + 12 + 5) / 6.
        if (e1 == null || e2 == null || e1.y <= 0 || e2.y <= 0 || element.y <= 0) {
            return listOf(element)
        }

        // Weighted average of the neighbours and the element, 1:4:1.
        val smoothedY = (e1.y + 4 * element.y + e2.y) / 6

        return listOf(GraphPercentileModel(element.x, smoothedY))
    }
}

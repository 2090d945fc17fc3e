/*
 * Pads graph points whose y is zero or below with synthetic neighbours 30 minutes away, the Joda
 * Duration of 1800000 ms. For each element it reads the before and after lists. If the first point
 * of a list is positive, one extra point is placed at element.x minus or plus the offset. That
 * point is either interpolated by AgpProfiles.Calculator or copies that neighbour's y. Points with
 * y above zero pass through alone, and sizeLimit sets when a list is full enough to interpolate.
 */
package unnamed

import org.joda.time.Duration

class HalfHourGapFiller constructor(val sizeLimit: Int) :
    (List<GraphPercentileModel>, GraphPercentileModel, List<GraphPercentileModel>) ->
            List<GraphPercentileModel> {

    /**
     * Returns one to three points in x order: an optional lead-in, the element, then an optional
     * lead-out. Example: element (T, 0), before = [(T minus 1h, 5)], sizeLimit 2 and after empty
     * give [(T minus 30min, 5), (T, 0)].
     */
    override fun invoke(
        before: List<GraphPercentileModel>,
        element: GraphPercentileModel,
        after: List<GraphPercentileModel>
    ): List<GraphPercentileModel> = when {
        // Создаём синтетические точки для статистики с половинным часом
        element.y <= 0 -> {
            mutableListOf<GraphPercentileModel>().apply {
                when (val beforePoint = before.firstOrNull()) {
                    null -> { /* ignored */
                    }
                    else -> {
                        // A first point whose y is zero or below adds nothing, so two neighbouring
                        // gaps do not pad each other.
                        if (beforePoint.y > 0) {
                            val secondPoint = before.getOrNull(1)
                            // Interpolation needs a list of exactly sizeLimit points and a
                            // positive second point; otherwise the first point's y is copied flat.
                            if (before.size == sizeLimit && secondPoint != null && secondPoint.y > 0) {
                                add(
                                    AgpProfiles.Calculator.interpolatePoint(
                                        beforePoint,
                                        secondPoint,
                                        element.x - Preconditions.toMillis(Duration(1800000L))
                                    )
                                )
                            } else {
                                add(
                                    GraphPercentileModel(
                                        element.x - Preconditions.toMillis(Duration(1800000L)),
                                        beforePoint.y
                                    )
                                )
                            }
                        }
                    }
                }

                add(element)

                val valueAfter = after.firstOrNull()

                when {
                    valueAfter != null -> {
                        if (valueAfter.y > 0) {
                            val secondPoint = after.getOrNull(1)
                            if (after.size == sizeLimit && secondPoint != null && secondPoint.y > 0) {
                                // The arguments go second point first, the reverse of the before
                                // case, and the target x lies after the element.
                                add(
                                    AgpProfiles.Calculator.interpolatePoint(
                                        secondPoint,
                                        valueAfter,
                                        Preconditions.toMillis(Duration(1800000L)) + element.x
                                    )
                                )
                            } else {
                                add(
                                    GraphPercentileModel(
                                        Preconditions.toMillis(Duration(1800000L)) + element.x,
                                        valueAfter.y
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
        else -> listOf(element)
    }
}
